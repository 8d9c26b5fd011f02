/*
 * Reports whether the context holds a permission by comparing ContextCompat's check result with
 * PERMISSION_GRANTED.
 */
package permission

import android.content.Context
import android.content.pm.PackageManager

object PermissionChecker {
  @JvmStatic
  fun isPermissionGranted(
    context: Context,
    permission: String,
  ): Boolean =
    androidx.core.content.ContextCompat.checkSelfPermission(context, permission) ==
      PackageManager.PERMISSION_GRANTED
}
