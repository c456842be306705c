/*
 * Maps lowercase file extensions to MimeType entries whose category number MediaStoreHelper uses
 * to pick a MediaStore collection. The static block fills one shared HashMap through register
 * once, at class load. getMimeType then only reads the map: it takes the text after the last dot
 * of the whole string, lower-cases it and looks it up. Unknown or missing extensions get a new
 * category-7 entry.
 */
package app.media;

import java.util.HashMap;

public class MimeTypes {

	/** MIME类型缓存 */
	private static final HashMap mimeTypes = new HashMap();

	public static MimeType getMimeType(String file) {	
		String prefix = null;
		// 获取后缀名前的分隔符"."在文件名中的位置
		int lastDot = file.lastIndexOf(".");
		// The dot is searched in the whole string, so a dot only in a folder name gives a suffix
		// like b/file that matches nothing and falls to category 7. With no dot, prefix stays
		// null, which hits the null entry.
		if (lastDot >= 0) {
			// 获取文件的后缀名
			prefix = file.substring(lastDot + 1).toLowerCase();
		}
		
		// Because the suffix is lower-cased, IMG.JPG finds jpg, category 4.
		MimeType mimeType = (MimeType) mimeTypes.get(prefix);
		if (mimeType == null) {
			// A fresh object is made on each miss and is not stored in the map.
			return new MimeType(7, "*/*");
		}
		
		return mimeType;
	}


	/**
	 *  注册 MimeType
	 * @param fileExtension 文件后缀名
	 * @param category 文件类别
	 * @param mimeTypesString 该后缀名对应的mimeType
	 */
	static void register(String fileExtension, int category,  String mimeTypesString) {
		// HashMap.put overwrites, so wmv, listed first as audio and later as video, ends up as
		// category 2.
		mimeTypes.put(fileExtension, new MimeType(category, mimeTypesString));
	}

	static {
		register("apk", 5, "application/vnd.android.package-archive");
		register("bin", 7, "application/octet-stream");
		register("class", 7, "application/octet-stream");
		register("exe", 7, "application/octet-stream");
		
		// Lets a name with no dot at all resolve through the map to category 7 rather than through
		// the miss path.
		register(null, 7, "*/*");
		
		// Category 3 documents, like packages (5), archives (6) and other (7), use the generic
		// files collection in MediaStoreHelper.
		register("doc", 3, "application/msword");
		register("pdf", 3, "application/pdf");
		register("rtf",3, "application/rtf");
		register("mpc", 3, "application/vnd.mpohun.certificate");
		register("msg", 3, "application/vnd.ms-outlook");
		register("pps", 3, "application/vnd.ms-powerpoint");
		register("ppt", 3, "application/vnd.ms-powerpoint");
		register("wps", 3, "application/vnd.ms-works");
		register("wpl", 3, "application/vnd.ms-wpl");
		register("js", 3, "application/x-javascript");
		register("htm", 3, "text/html");
		register("html", 3, "text/html");
		register("c", 3, "text/plain");
		register("conf", 3, "text/plain");
		register("cpp", 3, "text/plain");
		register("h", 3, "text/plain");
		register("java", 3, "text/plain");
		register("log", 3, "text/plain");
		register("prop", 3, "text/plain");
		register("rc", 3, "text/plain");
		register("sh", 3, "text/plain");
		register("txt", 3, "text/plain");
		register("xml", 3, "text/plain");	

		
		register("jar", 6, "application/java-archive");
		register("tgz", 6, "application/x-compressed");
		register("gtar", 6, "application/x-gtar");
		register("gz", 6, "application/x-gzip");
		register("rar", 6, "application/x-rar-compressed");
		register("tar", 6, "application/x-tar");
		register("z", 6, "application/x-compress");
		register("zip", 6, "application/zip");
		
		
		// Category 1 entries go to the audio collection.
		register("amr", 1, "audio/amr");
		register("awb", 1,  "audio/amr-wb");
		register("imy", 1,  "audio/imelody");
		register("mid", 1,  "audio/midi");
		register("xmf", 1,  "audio/midi");
		register("rtttl", 1, "audio/midi");
		register("m4a", 1,  "audio/mp4");
		register("4a", 1, "audio/mp4a-latm");
		register("m4b", 1, "audio/mp4a-latm");
		register("m4p", 1, "audio/mp4a-latm");
		register("mpga", 1,  "audio/mpeg");
		register("ogg", 1,  "audio/ogg");
		register("smf", 1,  "audio/sp-midi");
		register("mp2", 1,  "audio/x-mpeg");
		register("mp3", 1,  "audio/x-mpeg");
		register("m3u", 1,  "audio/x-mpegurl");
		register("wma", 1,  "audio/x-ms-wma");
		register("wmv", 1,  "audio/x-ms-wmv");
		register("pls", 1,  "audio/x-scpls");
		register("wav", 1,  "audio/x-wav");
		register("aiff", 1,  "audio/aiff");
		register("aac",1, "audio/x-aac");
		register("flac", 1, "audio/x-flac");
		register("ape", 1, "audio/x-ape");
		register("caf", 1, "audio/x-caf");
		
		// Category 4 entries go to the images collection.
		register("bmp", 4,  "image/bmp");
		register("gif", 4,  "image/gif");
		register("jpeg", 4,  "image/jpeg");
		register("jpg", 4,  "image/jpeg");
		register("png", 4,  "image/png");
		register("wbmp", 4,  "image/vnd.wap.wbmp");
		
		// Category 2 entries go to the video collection; the wmv line below replaces the audio one
		// above.
		register("3gp", 2,  "video/3gpp");
		register("3gpp", 2,  "video/3gpp");
		register("3g2", 2,  "video/3gpp2");
		register("3gpp2", 2,  "video/3gpp2");
		register("mp4", 2, "video/mp4");
		register("mpg4", 2,  "video/mp4");
		register("mpe", 2,  "video/mpeg");
		register("mpeg", 2,  "video/mpeg");
		register("mpg", 2,  "video/mpeg");
		register("mov", 2,  "video/quicktime");
		register("qt", 2,  "video/quicktime");
		register("movie", 2,  "video/x-sgi-movie");
		register("m4u", 2,  "video/vnd.mpegurl");
		register("m4v", 2,  "video/x-m4v");
		register("asf", 2,  "video/x-ms-asf");
		register("asx", 2,  "video/x-ms-asf");
		register("lsf", 2,  "video/x-ms-asf");
		register("lsx", 2,  "video/x-ms-asf");
		register("fvi", 2,  "video/isivideo");
		register("avi", 2, "video/x-msvideo");
		register("wmv", 2, "video/x-ms-wmv");
		register("wv", 2, "video/wavelet");
		register("wvx", 2,  "video/x-ms-wvx");
		register("wm", 2,  "video/x-ms-wm");
		register("wmx", 2,  "video/x-ms-wmx");
		register("rmvb", 2, "video/x-pn-realvideo");
		register("flv", 2,  "video/flv");
		register("f4v", 2,  "video/f4v");
		register("ogv", 2,  "video/ogg");
		register("webm", 2,  "video/webm");
		register("dv", 2,  "video/x-dv");
		register("mkv", 2,  "video/x-matroska");
		register("rv", 2,  "video/vnd.rn-realvideo");
		register("vob", 2,  "video/*");
		register("mng", 2,  "video/x-mng");
		register("pvx", 2,  "video/x-pv-pvx");
	
		register("vdo", 2,  "video/vdo");
		register("viv", 2,  "video/vivo");
		register("vivo", 2,  "video/vivo");
	}

	
	
	
	

}
