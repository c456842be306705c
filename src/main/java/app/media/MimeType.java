/*
 * Holds the category number that MimeTypes assigns to a file extension.
 */
package app.media;

/**
 * 表示MimeType
 * 
 */
public class MimeType {

	/**
	 * 文件类别：1音频，2视频，3文档，4图片，5安装包，6压缩包，7其他
	 */
	public int category;

	
	MimeType(int category, String type) {
		this.category = category;
	}

}
