// Stand-in for the Mzip-Android library (not served by any registry): only ZipArchive.unzip, which
// FileHelper calls, extracting a zip archive with java.util.zip. Password-protected archives are not
// supported; the app passes an empty password.
package ir.mahdi.mzip.zip

import java.io.File
import java.util.zip.ZipInputStream

class ZipArchive {
    companion object {
        @JvmStatic
        fun unzip(targetZipFilePath: String, destinationFolderPath: String, password: String) {
            val destination = File(destinationFolderPath).canonicalFile
            ZipInputStream(File(targetZipFilePath).inputStream().buffered()).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    val out = File(destination, entry.name).canonicalFile
                    require(out.path.startsWith(destination.path)) { "Entry outside the destination: ${entry.name}" }
                    if (entry.isDirectory) out.mkdirs() else {
                        out.parentFile?.mkdirs()
                        out.outputStream().use { zip.copyTo(it) }
                    }
                    entry = zip.nextEntry
                }
            }
        }
    }
}
