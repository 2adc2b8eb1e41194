/*
 * A named int or float constant that is written into GLSL source. It can be emitted either as a
 * const with its value or as a plain int member with its offset in a comment. writeTo puts the int
 * value into an IntBuffer. The only factory shown, ofInt, creates int instances.
 */
package gpu.compute;

import java.nio.IntBuffer;
import java.util.Locale;

/**
 * We can use uniform or inline defined integer
 */
public class Uniform {
  private final String name;
  private final int intValue;
  private final float floatValue;
  private final boolean floatFlag;

  private Uniform(String name, boolean isFloat, float floatValue, int intValue) {
    this.name =  name;
    this.floatFlag = isFloat;
    this.intValue = intValue;
    this.floatValue = floatValue;
  }

  public static Uniform ofInt(String name, int value) {
    return new Uniform(name, false, 0.0f, value);
  }

  public void appendDeclaration(StringBuilder sb) {
    if (floatFlag) {
      sb.append("const float ");
      // Locale.ENGLISH keeps the decimal point as '.', which GLSL requires. For example, 0.5 is
      // written as 0.500000.
      sb.append(name).append(" = ").append(String.format(Locale.ENGLISH,"%f", floatValue));
    } else {
      sb.append("const int ");
      // For example, ofInt("K", 3) appends "const int K = 3;".
      sb.append(name).append(" = ").append(intValue);
    }
    sb.append(";\n");
  }

  /**
   * The offset appears only in the trailing comment, as in "int  K;   //12". Floats are rejected
   * because writeTo writes only int values.
   */
  public void appendInlineDeclaration(StringBuilder sb, int offset) {
    if (floatFlag) {
      throw new RuntimeException("NO floats in Uniforms");
    }
    sb.append("int  ");  // note, No "const"
    sb.append(name).append(";   //").append(offset);
    sb.append("\n");
  }

  public void writeTo(IntBuffer buffer) {
    // Writes at the buffer's current position and advances it by one int, so successive calls fill
    // consecutive slots.
    buffer.put(intValue);
  }

  public boolean isFloat() { return this.floatFlag; }
  public boolean isInt() { return !this.floatFlag; }
}
