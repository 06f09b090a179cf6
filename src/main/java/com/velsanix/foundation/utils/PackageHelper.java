/*
 * Reads facts about the running app from PackageManager: its label, version name, manifest
 * meta-data, package name, the SHA-1 of its first signing certificate and an API key taken from
 * meta-data. Most getters cache their result in a static field and return it on later calls. An
 * empty cache field means nothing is loaded yet, so a lookup that failed or gave an empty result
 * is tried again on the next call. Lookup errors are swallowed, and the cached or default value is
 * returned.
 */
package com.velsanix.foundation.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class PackageHelper {
	static String mApplicationName="";
	static String mVersion="";
	static String mToken="";
	public static String getApplicationName(Context context)
	{
		try
		{
			// A cached label is returned without touching PackageManager.
			if(!"".equals(mApplicationName))
			{
				return mApplicationName;
			}
			PackageManager mPackageManager = context.getPackageManager();  
		    ApplicationInfo mApplicationInfo = mPackageManager.getApplicationInfo( context.getPackageName(), 0);  
		    mApplicationName =(String) mPackageManager.getApplicationLabel(mApplicationInfo);
		
		}
		catch (Exception e)
		{

		}
		return mApplicationName;
	}
	public static String getApplicationVersion(Context context)
	{
		try
		{
			if(!"".equals(mVersion))
			{
				return mVersion;
			}
			PackageManager manager = context.getPackageManager(); 
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0); 
			mVersion = info.versionName; 
		
		}
		catch (Exception e)
		{

		}
		return mVersion;
	}
	
	public static String getMetaDataValueString(Context ctx, String metaKey,String defvalue) 
			{  
			    String metaValue = null;  
			    PackageManager packageManager = ctx.getPackageManager();  
			    ApplicationInfo applicationInfo;  
			    try {  
			        applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);  
			        if(null != applicationInfo) {  
			            if(applicationInfo.metaData != null) {  
			                metaValue = applicationInfo.metaData.getString(metaKey);  
			            }  
			        }  
			      
			    } catch (Exception e) {  
			       
			    } 
			    // defvalue is used when the lookup throws, there is no meta-data bundle, or the
			    // key is missing or not a string.
			    if(metaValue==null)
			    	metaValue=defvalue;
			    return metaValue.toString();  
			}  
	static String mPackageName = null;
	public static String getPackageName(Context context) {
		try {
			// The cache only counts when it is neither null nor empty.
			if (null != mPackageName && (!"".equals(mPackageName)))
				return mPackageName;
			mPackageName = context.getApplicationContext().getPackageName();
		} catch (Throwable t) {
		}
		return mPackageName;
	}
	//这儿获取的sha1 虽然android studio 那儿获取的官方一样，不过需要将冒号去除参能用
	public static String getSHA1(Context context) {

        Signature[] arrayOfSignature;

        try {

            PackageInfo packageInfo = context.getPackageManager()

                    .getPackageInfo(context.getPackageName(),

                            PackageManager.GET_SIGNATURES);

            arrayOfSignature = packageInfo.signatures;

            // Only the first signature is hashed, even when there are several.
            if (arrayOfSignature.length == 0) {

                return "";

            }

            Signature localSignature = arrayOfSignature[0];

            MessageDigest localMessageDigest = MessageDigest.getInstance("SHA1");

            localMessageDigest.update(localSignature.toByteArray());

            byte[] arrayOfByte = localMessageDigest.digest();

            String str2 = "";

            for (int j = 0; j < arrayOfByte.length; j++) {

                // Pads each byte to two hex digits by prefixing "00" and keeping the last two
                // characters, e.g. 0x0A gives "000a" and then "0a". A colon follows every byte,
                // including the last, and the whole string is uppercased at the end.
                String str3 = "00"

                        + Integer.toString(0xFF & arrayOfByte[j], 16);

                str2 = str2 + str3.substring(-2 + str3.length()) + ":";

            }

            return str2.toUpperCase();

        } catch (Exception e) {

            return "";

        }

    }
	public static String getToken(Context ctx) 
	{  
		
		try
		{
			if(!"".equals(mToken))
			{
				return mToken;
			}
			
			String metaKey="com.daximap.api.apikey";
		    mToken = getMetaDataValueString(ctx,metaKey,"");  
		    // For example, a 40-character key keeps characters 8 through 39, and a key of 32
		    // characters or fewer is kept whole.
		    int strlen=mToken.length();
		    // keep only the last 32 characters
		    if(strlen > 32)
		    	mToken=mToken.substring(strlen - 32, strlen );
		    
		}
		catch (Exception e)
		{
			return mVersion;
		}
		return mToken;
	}  
}
