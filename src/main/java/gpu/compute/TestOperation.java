/*
 * Wraps a ComputeStage so its result can be checked. run computes with an identity orientation and
 * zero-filled id and rect arrays, then downloads the stage's operand. It compares that output with
 * the expected array when one is set, or otherwise with a float file, element by element within
 * 0.075 using FloatCompare.isClose. For the INPUT index (1), the output is replaced with the file
 * contents and the write is verified. For the other indices, the result is logged as OK or FAILED
 * and the file contents are then uploaded into the operand. Either way, the stages that follow run
 * on the reference data.
 */
package gpu.compute;

import android.opengl.Matrix;
import android.util.Log;

import com.fenriro.utils.FileUtilsNN;

import gpu.Releasable;
import numeric.FloatCompare;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

// runs a compute stage and checks its output against test data
public class TestOperation implements Releasable, ComputeKernel {
  private final ComputeStage operation;
  private final float[] expected;
  private final String title;
  private String testFileName;
  private final int index;

  public TestOperation(int index, ComputeStage operation, String testFileName) {
    this.index = index;
    this.title = null;
    this.operation = operation;
    this.testFileName = testFileName;
    this.expected = null;
  }

  /**
   * Maps indices 0 to 3 to log names and throws on any other index. Index 1 returns before this is
   * reached.
   */
  private static String operationName(int index) {
    switch (index) {
      case 0: return "CLEAR";
      case 1: return "INPUT";
      case 2: return "WORK";
      case 3: return "OUTPUT";
    }
    throw new RuntimeException("UNKNOWN Operation = " + index);
  }

  private void checkAgainstFile(int stage, String testFileName) {
    // The name is tried as given first. If readFloats returns null, it is tried again under the
    // unit_test directory, so "conv1.bin" becomes "unit_test/conv1.bin".
    float[] fFile = FileUtilsNN.readFloats(FileUtilsNN.readFloats(testFileName) == null ? "unit_test" + File.separator + testFileName : testFileName);
    // If the file is missing in both places, the check is skipped silently.
    if (fFile == null) return;

    float[] result = this.operation.getOperand().download();

    // Overwrites the stage output with the file data, reads it back, and throws on the first
    // element that differs beyond tolerance. This verifies the upload and download round trip.
    if (this.index == 1) {
      this.operation.getOperand().upload(fFile);
      Log.d("DEV8", "[" + Integer.toString(stage) + "] OPERATION INPUT. OUTPUT REPLACED WITH FILE = " + this.testFileName + " TYPE = " + this.operation.getOperand());

      float[] result2 = this.operation.getOperand().download();

      for (int z = 0; z < Math.min(result2.length, fFile.length); z++) {
        if (!FloatCompare.isClose(0.075, fFile[z], result2[z])) {
          throw new RuntimeException(" DEBUG Fault !!! set [" + z + "] = " + fFile[z] + " read [" + z + "] " + result2[z]);
        }
      }
      return;
    }

    String opName = operationName(this.index);
    Log.d("DEV8", "[" + stage +"] OPERATION " + opName + " FILE = " + this.testFileName + " Started  result.length = " + result.length);

    boolean ok = true;
    double maxError = 0.0;
    // Only as many values as both the output and the file hold are compared.
    int count = Math.min(result.length, fFile.length);

    for (int i = 0; i < count; i ++)
    {
      boolean thisOk = FloatCompare.isClose(0.075, result[i], fFile[i]);
      // ok stays false from the first mismatch on, so the logging block below runs at most once.
      ok = ok && thisOk;
      if (ok) {
        continue;
      }

      // Logs a window from five elements before the first mismatch to nine after it. A mismatch at
      // index 3 prints elements 0 to 12 when count allows.
      int ti = Math.max(0, i - 5);
      Log.w("DEV8", "[" + Integer.toString(stage) + "] OP = " + opName + " FIRST DELTA ON [" + i + "]: was = " + result[i] + " exp = " + fFile[i]);

      for (int j = ti; j < Math.min(count, i + 10); j++) {
        Log.w("DEV8", "[" + Integer.toString(stage) + "] OP = " + opName + " Compare Array element[" + j + "]: was = " + result[j] + " exp = " + fFile[j]);
      }
      break;
    }

    // Max error
    for (int i = 0; i < count; i ++) {
      // The maximum error is taken over every compared element, including those after the first
      // mismatch.
      double delta = Math.abs(result[i] - fFile[i]);
      maxError = Math.max(delta, maxError);
    }

    if (ok) {
      Log.d("DEV8", "[" + Integer.toString(stage) + "] OPERATION = " + opName + " FILE = " + this.testFileName + " OK !!  MaxDelta = " + String.format(Locale.ENGLISH, "%8f", maxError )+ "  " + maxError);
    } else {
      Log.e("DEV8", "[" + Integer.toString(stage) + "] OPERATION = " + opName + " FILE = " + this.testFileName + " FAILED !!  MaxDelta = " + String.format(Locale.ENGLISH,"%8f", maxError)+ "  " + maxError);
    }

    // The output is replaced with the reference whether the check passed or failed, so downstream
    // stages start from the expected values.
    this.operation.getOperand().upload(fFile);
    float[] result2 = this.operation.getOperand().download();

    for (int i = 0; i < Math.min(result2.length, fFile.length); i ++) {
      float delta2 = Math.abs(result[i] - fFile[i]);
      boolean closeEnough = FloatCompare.isClose(delta2, result[i], fFile[i]);
    }
  }

  /**
   * Loops over result.length, so expect must be at least that long. Mismatches are only logged and
   * never throw.
   */
  private void checkAgainstExpected(float[] expect) {
    float[] result = this.operation.getOperand().download();

    double maxError = 0.0;
    for (int i = 0; i < result.length; ++i) {
      double delta = Math.abs(result[i] - expect[i]);
      maxError = Math.max(delta, maxError);
      boolean close = FloatCompare.isClose(0.075, result[i], expect[i]);
      if (!close) {
        Log.e("DEV8", " ASSERT FAILURE " + this.title + " Compare Array element[" + i + "]: was = " + result[i] + " exp = " + expect[i]);
      }
    }
  }

  /**
   * The stage value is used only as a label in the log messages.
   */
  public void run(int stage) {
    int[] shaderTextureIds = new int[2];
    int[] rect = new int[2];
    float[] orientation = new float[16];
    Matrix.setIdentityM(orientation, 0);

    this.operation.compute(orientation, shaderTextureIds, rect);

    if (this.expected != null) {
      this.checkAgainstExpected(this.expected);
    } else if (this.testFileName != null) {
      this.checkAgainstFile(stage, this.testFileName);
    }
  }

  @Override
  public void compute(float[] orientation, int[] shaderTextureIds, int[] rect) {
    // Forwards to the stage with no checking.
    this.operation.compute(orientation, shaderTextureIds, rect);
  }

  @Override
  public void release() {
    this.operation.release();
  }

  @Override
  public String toString() {
    return "Operation{" +
        "mTitle='" + title + '\'' +
        ", mOperation=" + operation +
        ", mTestFileName='" + testFileName + '\'' +
        ", mExpected=" + Arrays.toString(expected) +
        '}';
  }
}
