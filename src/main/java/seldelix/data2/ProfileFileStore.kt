package seldelix.data2

import android.content.Context
import com.seldelix.entity.tracker.SeldeLixUserProfile
import gateway.TrackerProfileStorageGateway
import gateway.ProfileSerializer
import model.ResponseModel
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile

/**
 * Keeps one profile file per project, at filesDir/SeldeLix/Profile/<projectCode>/Profile.
 */
public class ProfileFileStore(private val context: Context, private val userProfileBufferGateway: ProfileSerializer, backgroundThreadScheduler: io.reactivex.Scheduler): TrackerProfileStorageGateway {


    override fun saveProfile(projectCode: String, userProfile: SeldeLixUserProfile): Boolean {
        try {
            val rootFile = File(context.filesDir, getProfileDirPath(projectCode))
            if (!rootFile.exists()) {
                rootFile.mkdirs()
            }
            val file = File(rootFile, getProfileFileName())
            if (!file.exists()) {
                file.createNewFile()
            }
            // Encoded before FileOutputStream truncates the file, so a profile that fails to encode
            // leaves the previous one; each save replaces it.
            val bytes = userProfileBufferGateway.encode(userProfile)
            val bos = FileOutputStream(file)
            try {
                bos.write(bytes)
            } catch (e: Exception) {
                // a failed write is reported; the stream is still closed below
                return false
            } finally {
                try {
                    bos.flush()
                    bos.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // False when encoding, writing or creating the directory, file or stream throws.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    override fun loadProfile(projectCode: String): ResponseModel<SeldeLixUserProfile.SeldeLixUserProfileBuilder> {
        try {
            val rootFile = File(context.filesDir, getProfileDirPath(projectCode))
            val file = File(rootFile, getProfileFileName())
            if(file.exists()) {
                // Reads the whole file at once; its length must fit in an Int.
                val f = RandomAccessFile(file, "r")
                val b = ByteArray(f.length().toInt())
                f.readFully(b)
                f.close()
                return ResponseModel.createResponse(true, userProfileBufferGateway.decode(b), null)
            } else {
                // A missing file is returned as a failed response holding SeldeLixException, not
                // thrown.
                return ResponseModel.createResponse(false, null, SeldeLixException("no user profile found for $projectCode."))
            }
        } catch (e: Exception) {
            // Read and parse errors are returned in the response and never thrown.
            return ResponseModel.createResponse(false, null, e)
        }
    }

    private fun getProfileDirPath(projectCode: String): String {
        return "SeldeLix/Profile/$projectCode"
    }

    private fun getProfileFileName(): String {
        return "Profile"
    }
}
