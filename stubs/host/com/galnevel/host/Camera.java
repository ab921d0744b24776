/*
 * Stand-in for the device's camera, gallery and crop apps, for the host (Host): an intent that asks for a picture is
 * answered with one small image that the device keeps, written into the output URI that the app passes, and returned
 * as the result's data: its bitmap ("data") and its address in the device's media store, whose DATA column is the
 * picture's file.
 */
package com.galnevel.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import javax.imageio.ImageIO;
import org.robolectric.android.controller.ContentProviderController;

final class Camera {

	private static final int SIZE = 200;
	private static final int BLUE = 0x3366cc;

	/** The picture on the device, written at the first request. */
	private static File sPicture;

	private Camera() {
	}

	/** Whether the intent asks the camera, the gallery or the crop for a picture. */
	static boolean asksForPicture(Intent intent) {
		String action = intent.getAction();
		return MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || "com.android.camera.action.CROP".equals(action)
				|| (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action))
						&& (intent.getType() + " " + intent.getData()).contains("image");
	}

	/** The answer to a request for a picture: the picture is written where the app asks, and returned. */
	static Intent picture(Intent request) throws IOException {
		if (sPicture == null) {
			sPicture = File.createTempFile("picture", ".png");
			sPicture.deleteOnExit();
			BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
			Graphics graphics = image.getGraphics();
			graphics.setColor(new java.awt.Color(BLUE));
			graphics.fillRect(0, 0, SIZE, SIZE);
			ImageIO.write(image, "png", sPicture);
			ContentProviderController.of(new MediaStoreProvider()).create(MediaStore.AUTHORITY);
		}
		Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (output != null && "file".equals(output.getScheme())) {
			Files.copy(sPicture.toPath(), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
		}
		Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff000000 | BLUE);
		return new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1))
				.putExtra("data", bitmap);
	}

	/** The device's media store, which holds the one picture: its row gives the picture's file. */
	public static class MediaStoreProvider extends ContentProvider {

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { 1, sPicture.getPath() });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			throw new UnsupportedOperationException("the device's media store takes no new pictures");
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			throw new UnsupportedOperationException("the device's media store keeps its picture");
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			throw new UnsupportedOperationException("the device's media store keeps its picture");
		}
	}
}
