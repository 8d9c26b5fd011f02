/*
 * Static helpers wrap Android runtime-permission checks and requests, delegating to ContextCompat
 * and ActivityCompat. checkAllRequiredPermissionsGranted scans ET_REQUIRED_PERMISSIONS, gathers
 * the ungranted entries and asks for them in one request under REQUEST_CODE_MULTIPLE_PERMISSIONS;
 * the email variant does the same for GET_ACCOUNTS alone. The user's answer arrives later in the
 * activity's onRequestPermissionsResult, matched by request code, so a false return only means a
 * request has started. Two instance methods also issue requests, one showing a toast first.
 */
package com.et.mini.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class PermissionUtil 
{
	/**
	 * Request codes are public, static and not final; the four values 1 to 4 are distinct so a
	 * result callback can tell the requests apart.
	 */
	public static int REQUEST_CODE_LOCATION = 1;
	public static int REQUEST_CODE_MULTIPLE_PERMISSIONS = 2;
	public static int REQUEST_CODE_GET_ACCOUNTS = 3;
	public static int REQUEST_CODE_GET_LOCATION = 4;
	
	private final String PERMISSION = "Permission";
	
	/**
	 * Pairs a permission name with its request code; toString yields only the name.
	 */
	static class ETPermission {
		
		String permission;
		int requestCode;
		
		public ETPermission(String permission, int requestCode) {
			this.permission = permission;
			this.requestCode = requestCode;
		}
		
		@Override
		public String toString() {
			return permission;
		}
	} 

	public interface OnRequestProcessed {
        /**
         * This method will be executed once the permission is Granted
         *
         * @param permission the granted permission
         */
        void onPermissionGranted(String permission);

        /**
         * This method will be executed once the permission is Denied
         */
        void onPermissionDenied();
    }
	
	/**
	 * Wraps the single permission in a one-element array so single and multiple requests share one
	 * path.
	 */
	public static void requestPermission(final Activity context, final String permission, final int requestCode)
	{
			requestPermissions(context, new String[]{permission}, requestCode);
	}

	public static void requestPermissions(final Activity context, final String[] permissions, final int requestCode)
	{
			ActivityCompat.requestPermissions(context, permissions, requestCode);
	}

	/**
	 * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED; callers here compare against
	 * GRANTED.
	 */
	public static int checkPermission(final Context context, final String permission)
	{
			return androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
	}
	
	 /**
	  * The toast is short and does not block, so the system dialog that follows can appear while
	  * it is still showing.
	  */
	 private void showExplanation(final Context context,final String explanation) {
	        Toast.makeText(context,explanation,Toast.LENGTH_SHORT).show();
	    }
	 
	/**
	 * add new permissions to this list to support multiple permissions request
	 */
	private static final String[] ET_REQUIRED_PERMISSIONS = new String[] {

	        Manifest.permission.ACCESS_FINE_LOCATION 
	   
	};

    /**
     * Checks all the permissions in ET_REQUIRED_PERMISSIONS and requests the
     * ones that are not granted yet
     * 
     * @param context
     * @return true if all of them are already granted
     */
	public static boolean checkAllRequiredPermissionsGranted(final Activity context)
	{
		// Starts true and is cleared by any ungranted entry; with only ACCESS_FINE_LOCATION listed
		// and denied, the list holds one name, a request is sent and false is returned.
		boolean grantedAll = true;
		
			ArrayList<String> listOfPermissionToRequest = new ArrayList<String>();

	        {
	           for (String permission : ET_REQUIRED_PERMISSIONS)
	           {
                   if (checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                   {
                        grantedAll = false;

                        listOfPermissionToRequest.add(permission);
                    }
	            }
	        }

			// Copies the list into an exactly sized array because requestPermissions takes a
			// String[].
			final int size = listOfPermissionToRequest.size();
			final String[] listOfPerms = new String[size];
			listOfPermissionToRequest.toArray(listOfPerms);

			// A request goes out only when at least one permission is missing, so when all are
			// granted no dialog or result callback follows.
			if(listOfPerms.length != 0)
			{
                requestPermissions(context, listOfPerms, REQUEST_CODE_MULTIPLE_PERMISSIONS);
            }
		
		return grantedAll;
	}
	
public static boolean checkAllRequiredPermissionsGrantedForEmail(final Activity context)
	{
		// Both branches below overwrite this value, so the result is true only when GET_ACCOUNTS
		// is already granted.
		boolean grantedAll = false;

        {
          
               if (checkPermission(context, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED)
               {
                    grantedAll = false;			
                    // Starts the GET_ACCOUNTS request under REQUEST_CODE_GET_ACCOUNTS; the method
                    // returns false before the user answers.
                    ActivityCompat.requestPermissions(context, new String[] { Manifest.permission.GET_ACCOUNTS }, REQUEST_CODE_GET_ACCOUNTS);
               }else{
            	   grantedAll = true;	
               }
            
        }

		return grantedAll;
	}
	
    /**
     * Requests the given permission with the given request code
     */
	public void getRequiredPermission(final Activity context, final String permission,
			final int requestCode)
	{

		{
			ActivityCompat.requestPermissions(context, new String[] { permission }, requestCode);
		}
	}

	/**
	 * Shows the explanation as a toast, then requests the permissions
	 */
	public void requestPermissionsWithExplanation(final Activity context, final String[] permissions,
	        final String explanation, final int requestCode)
	{
		// Shows the explanation, then requests at once; neither step waits for the user.
		showExplanation(context, explanation);
		{
			requestPermissions(context, permissions, requestCode);
		}
	}
}
