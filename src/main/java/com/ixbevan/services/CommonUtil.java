/*
 * Static helpers shared across screens: lenient number parsing, MD5 hex strings, list repetition,
 * Base64 object serialization, radio-button tree walking, a progress dialog, network and country
 * lookups, and date formatting. objectToString and stringToObject form a round trip that depends
 * on both using the same base64Flags value. The progress dialog and connectivity manager are
 * static state kept between calls. showProgressDialog and hideProgressDialog are meant to be
 * paired, since hiding discards the cached dialog.
 */
package com.ixbevan.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Dictionary;
import java.util.Random;

public class CommonUtil {
	private static ConnectivityManager mCM;
	private static ProgressDialog mProgressDialog;
	/**
	 * Flags for both Base64 streams below; 0 equals Base64.DEFAULT. Changing it between writing
	 * and reading breaks decoding.
	 */
	public static int base64Flags = 0;
	
	public static String base64Encode(String value) {
		// DEFAULT output ends in a line break, which trim removes.
		return Base64.encodeToString(value.getBytes(), Base64.DEFAULT).trim();
	}
	
	public static Float StringToFloat(String value) {
		try {
			// Unparseable text gives 0F, for example "abc". A null value raises
			// NullPointerException, which is also caught and gives 0F.
			return Float.parseFloat(value);
		}
		catch (NumberFormatException | NullPointerException nme) {
			
		}
		return 0F;
	}
	
	public static int StringToInt(String value) {
		try {
			// Integer.parseInt reports null as NumberFormatException, so null and "abc" both give
			// 0.
			return Integer.parseInt(value);
		}
		catch (NumberFormatException nme) {
			
		}
		return 0;
	}
	
	public static String GetMD5(String value) {
		String out = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(value.getBytes());
			// Signum 1 keeps the digest positive. toString(16) drops leading zero digits, so the
			// result can be shorter than 32 characters.
			out = new BigInteger(1,digest.digest()).toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return out;
	}
	
	 /**
	  * Repeats the whole list multiple times in order; for example, 2 and [a, b] give [a, b, a,
	  * b]. A zero or negative multiple gives an empty list.
	  */
	 public static ArrayList<Object> nFoldArrayList(int multiple, ArrayList<?> list) {
		 ArrayList<Object> unfolded = new ArrayList<Object>();
		 
		 for (int cmp = 0; cmp < multiple; cmp++) {
		 	for (Object obj :list)
		 		unfolded.add(obj);
		 }
		 return unfolded;
	 }
	 
	 public static int getRandomIndex(int limit) {
		 Random rand = new Random();
		 // The limit must be positive, or nextInt throws IllegalArgumentException. The result lies
		 // in 0 to limit-1.
		 return rand.nextInt(limit);
	 }

	public static Date convertToDate(String date_) {
		// Text must match this exact pattern, including milliseconds. A parse failure or null
		// input prints the stack trace and returns null.
		SimpleDateFormat format = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		try {
			return format.parse(date_.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Checks the RadioButton whose id equals checkedId and unchecks every other one in the
	 * hierarchy.
	 */
	public static void mutualExcludeRadioBtns(View view, int checkedId) {
		

				// Walks the hierarchy depth-first, so radio buttons in nested groups are reached
				// too.
				if (view instanceof ViewGroup) {

		            int ncount = ((ViewGroup) view).getChildCount();

		            for (int cmp = 0; cmp < ncount; cmp++ ) {
		                View subView = ((ViewGroup) view).getChildAt(cmp);

		                mutualExcludeRadioBtns(subView, checkedId);
		            }
		        }
		        if (view instanceof RadioButton) {
		        	
		        	if (view.getId() == checkedId) {		        		        		
		        		((RadioButton) view).setChecked(true);
		        	}
		        	else {
		        		((RadioButton) view).setChecked(false);
		        	}		        	
		        }
		        
	}

	 public static String getEncodedString(String url) {
		 // The single-argument form uses the platform default charset and turns spaces into '+'.
		 return URLEncoder.encode(url);
	 }
	 
	 public static Object stringToObject( String str ) {
		 Object out = null;
		 try {
			  // Decoding only matches data written by objectToString with the same base64Flags.
			  ObjectInputStream objectInputStream = new ObjectInputStream(new Base64InputStream( new ByteArrayInputStream( str.getBytes() ), base64Flags ) );
			  // Any failure, such as bad Base64, a missing class or null input, prints the stack
			  // trace and returns null.
			  out = objectInputStream.readObject();
		 } catch ( Exception exception ) {
			  exception.printStackTrace();
		 }
		 return out;
	 }
	 
	 public static String objectToString( Serializable object ) {
		  ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		  ObjectOutputStream objectOutputStream;
		  try {
		   objectOutputStream = new ObjectOutputStream( byteArrayOutputStream );
		   objectOutputStream.writeObject( object );
		   // Serializes to raw bytes first, then Base64-encodes them in a second buffer.
		   byte[] bytes = byteArrayOutputStream.toByteArray();
		   byteArrayOutputStream.close();
		   byteArrayOutputStream = new ByteArrayOutputStream();
		   Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, base64Flags);
		   base64OutputStream.write(bytes);
		   // Closing the Base64 stream flushes its last partial block and padding, so it must
		   // happen before the buffer is read.
		   base64OutputStream.close();
		   byteArrayOutputStream.close();
		   return new String(byteArrayOutputStream.toByteArray());
		  } catch (IOException e) {
		   e.printStackTrace();
		  }
		  return null;
	 }
	 
	 public static String convertArrayToComaSpratedString(String[] array) {
		 // For example, ["a","b"] gives "a,b".
		 StringBuilder sb = new StringBuilder();
		 for (String s : array)
			 sb.append(s).append(',');
		 
	     // Removes the trailing comma. This is skipped for an empty array, which yields "".
	     if (array.length != 0) sb.deleteCharAt(sb.length()-1);
		 return sb.toString();
	 }

	// unchecks every RadioButton in the view hierarchy
	public static void unCheckAllRadioBtns(View view) {
		if (view instanceof ViewGroup) {

			int ncount = ((ViewGroup) view).getChildCount();

			for (int cmp = 0; cmp < ncount; cmp++ ) {
				View subView = ((ViewGroup) view).getChildAt(cmp);
				unCheckAllRadioBtns(subView);
			}
		}
		// Leaves non-radio views untouched, including other checkable views.
		if (view instanceof RadioButton) {			
			((RadioButton) view).setChecked(false);
		}
	}
	
	public static void showProgressDialog(Context ctx) {
		// One dialog is cached until hideProgressDialog; calls before that reuse it, even if ctx
		// differs.
		if (mProgressDialog == null) {
			// Created indeterminate and non-cancelable, then made cancelable right after.
			mProgressDialog = ProgressDialog.show(ctx, "", "Updating...\t\t\t\t\t", true, false);
			mProgressDialog.setCancelable(true);
		} else if (!mProgressDialog.isShowing()) {
			// Re-shows the cached dialog if it was dismissed some other way, for example by the
			// user cancelling it.
			mProgressDialog.show();
		}
	}
	
	public static void hideProgressDialog() {
		try {
			// An IllegalArgumentException from dismiss is swallowed so that hiding never throws.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch ( IllegalArgumentException iae ) {
		}
		// Dropped so the next show builds its dialog on that call's screen, and a finished screen
		// is not kept.
		mProgressDialog = null;
	}
	
	public static boolean hasInternetAccess(Context mContext) {
		// The manager is fetched from the first caller's context and reused for every later call.
		if (mCM == null) mCM = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = mCM.getActiveNetworkInfo();
        // Counts a network as present if it is connected or still connecting.
        boolean isConnected = activeNetwork != null &&
                              activeNetwork.isConnectedOrConnecting();
        return isConnected;
	}

    public static String getCamelCase(String _string) {
		String str = "";
		// Splits on single whitespace characters. For example, "hello WORLD" gives "Hello World "
		// with a trailing space, and empty pieces from doubled spaces add nothing.
		for (String s : _string.split("\\s")) {
			if (s.length() == 0) {
				str += s;
				continue;
			}
			str += s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase() + " "; 
		}
		return str;
	}
    
    public static String getCountry(Context context) {
    	String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM gives an ISO code. The fallback gives the locale's display name, so the two
        // results differ in form.
        country = tm.getSimCountryIso();
        if(country == null || country.trim().length() == 0) {
            country = context.getResources().getConfiguration().locale.getDisplayCountry();
        }

        return country;
    }
        
    public static void StartActivity(Context ctx, String intentName, Dictionary ext) {
    	// intentName becomes the Intent action.
    	Intent intent = new Intent(intentName);
    	
    	ctx.startActivity(intent);
    }
    
    public static void StartActivity(Context ctx, String intentName) {
    	StartActivity(ctx, intentName, null);
    }
    
  public static String getDateDDMMYYYY(String date_) {
	  String out = null;
	  try {
		  // The deprecated Date(String) constructor parses the text. Any failure prints the stack
		  // trace and returns null.
		  Date d_ = new Date(date_);
		  String dt = android.text.format.DateFormat
				    .format("dd MMM yyyy h:mm aa", d_).toString();
		  out = dt;
	  } catch (Exception  ex) {
		  ex.printStackTrace();
	  }
	  
	  return out;
  }
}
