package test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;

/**
 * Re-encodes an image as JPEG at an explicit quality; the source file is only read.
 */
public class CompressJPG {// 图象压缩类
	/**
	 * 图象压缩方法
	 * 
	 * @param srcPath
	 *            原始图象的路径
	 * @param desPath
	 *            压缩后图象的存放路径
	 * @return whether the compressed image was written
	 */
	public boolean compressJpeg(String srcPath, String desPath) {
		File srcFile = new File(srcPath);
		File destFile = new File(desPath);
		BufferedImage bufferedImage = null;
		try {

			bufferedImage = ImageIO.read(srcFile);
			if (bufferedImage == null) {
				throw new IOException("No reader for " + srcPath);
			}
			Iterator<ImageWriter> iterator = ImageIO
					.getImageWritersBySuffix("jpg");
			// If no writer handles the "jpg" suffix, nothing is written and false is returned.
			if (iterator.hasNext()) {
				ImageWriter writer = iterator.next();
				FileImageOutputStream outputStream;
				outputStream = new FileImageOutputStream(destFile);
				writer.setOutput(outputStream);

				ImageWriteParam imageWriteParam = writer
						.getDefaultWriteParam();
				// Explicit mode must come first: setCompressionQuality throws
				// IllegalStateException otherwise.
				imageWriteParam
						.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);// 设置可否压缩

				// 设置压缩质量参数
				imageWriteParam.setCompressionQuality(0.99f);
				// No thumbnails or metadata are passed, so none are written with the image.
				IIOImage iioImage = new IIOImage(bufferedImage, null, null);

				try {
					writer.write(null, iioImage, imageWriteParam);
					outputStream.flush();
				} finally {
					// dispose does not close the stream set by setOutput, so it is closed here.
					writer.dispose();
					outputStream.close();
				}
				return true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void main(String[] args) {
		String srcFile = "e:\\erdai.jpg";

		CompressJPG cp = new CompressJPG();
		// The output name appends ".jpg", e.g. "e:\\erdai.jpg.jpg", so the source is not
		// overwritten.
		if (cp.compressJpeg(srcFile, srcFile + ".jpg")) {
			System.out.println("Finished");
		}
	}
}
