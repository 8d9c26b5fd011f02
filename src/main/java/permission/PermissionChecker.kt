package permission

import android.content.Context
import android.content.pm.PackageManager

object PermissionChecker {
  @JvmStatic
  fun isPermissionGranted(
    context: Context,
    permission: String,
  ): Boolean =
    w.a_2.a(context, permission) ==
      PackageManager.PERMISSION_GRANTED
}
