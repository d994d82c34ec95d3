/*
 * Reads another installed package's compiled AndroidManifest.xml through a package context and
 * returns its installLocation value, with 3 meaning no usable answer. The single static method
 * keeps no state between calls. APP2SD uses it to sort apps into lists, and BootBroadcastReceiver
 * uses it to decide whether to notify.
 */
package net.peldelia.superboxssfee.app2sd;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParserException;

public class AppSdStatus {
	

	private static boolean debugEnabled=false;
	
	
	// Returns the manifest's installLocation value (0, 1 or 2), or 3 if it is missing or unreadable.
	public static int getInstallLocation(Context ctx,String packageName){
		XmlResourceParser xmlResourceParser=null;
		int eventType;
		try {
			// Any failure to open the package or its manifest returns 3 before the try/finally is
			// entered, so close is never called on a null parser.
			xmlResourceParser=ctx.createPackageContext(packageName, 0).getAssets().openXmlResourceParser("AndroidManifest.xml");
			eventType=xmlResourceParser.getEventType();
		} catch (Exception e) {
			e.printStackTrace();
			return 3;
		}
		// The parser holds a native asset block until it is closed, whichever way this returns.
		try {
		while(eventType!=XmlResourceParser.END_DOCUMENT)
		{
			parseTag:
			switch(eventType)
			{
				case XmlResourceParser.START_TAG:
					// Only the first start tag is examined. If it is the manifest tag, its
					// attributes are scanned; any other first tag returns 3.
					if(xmlResourceParser.getName().matches("manifest")){
						for(int i=0;i<xmlResourceParser.getAttributeCount();i++){
							int location;
							try{
								if(!xmlResourceParser.getAttributeName(i).matches("installLocation")){
									continue;
								}
								// An attribute value that does not parse as an integer is skipped.
								location=Integer.parseInt(xmlResourceParser.getAttributeValue(i));
							}catch(Exception e){
								continue;
							}
							switch(location){
								case PackageInfo.INSTALL_LOCATION_AUTO:
									return PackageInfo.INSTALL_LOCATION_AUTO;
								case PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY:
									return PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY;
								case PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL:																					
									return PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL;
								default:
									// Any other number leaves the switch, and the loop moves on.
									// The next start tag is then not manifest, so the result is 3.
									// The break after the attribute loop leads to the same result
									// when no installLocation attribute exists.
									break parseTag;
							}
						}
						break;
					}
					return 3;
				default:
					break;
			}
			try {
				eventType=xmlResourceParser.nextToken();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				return 3;
			} catch (Exception e) {
				e.printStackTrace();
				return 3;
			}
		}
		return 3;
		} finally {
			xmlResourceParser.close();
		}
	}
	
		
	
}
