package leon.android.filemanger.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * File operations of the file manager: listing, copying, deleting, renaming, creating and
 * opening.
 */
public class FileUtil {
	private static final int BUFFER_SIZE = 8192;

	private FileUtil() {
	}

	/**
	 * The entries of the folder at path: folders first, then by name ignoring case.
	 *
	 * @throws IOException when path is not a folder or cannot be read
	 */
	public static List<File> getFileListByPath(String path) throws IOException {
		if (path == null) {
			throw new IOException("No path");
		}
		File dir = new File(path);
		if (!dir.isDirectory()) {
			throw new IOException("Not a folder: " + path);
		}
		File[] entries = dir.listFiles();
		if (entries == null) {
			throw new IOException("Cannot read folder: " + path);
		}
		List<File> list = new ArrayList<File>(Arrays.asList(entries));
		Collections.sort(list, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				boolean aDir = a.isDirectory();
				boolean bDir = b.isDirectory();
				if (aDir != bDir) {
					return aDir ? -1 : 1;
				}
				int byName = a.getName().compareToIgnoreCase(b.getName());
				return byName != 0 ? byName : a.getName().compareTo(b.getName());
			}
		});
		return list;
	}

	/** Copies the file from into the folder toDir under name. Returns true when it worked. */
	public static boolean copyFile(File from, String name, File toDir) {
		if (from == null || !from.isFile() || name == null || name.length() == 0 || toDir == null
				|| !toDir.isDirectory()) {
			return false;
		}
		File to = new File(toDir, name);
		if (isSameFile(from, to)) {
			return false;
		}
		return copyStream(from, to);
	}

	/**
	 * Copies the folder from, with all inside it, to the folder to (made when missing). Returns
	 * false, copying nothing, when to is from itself or lies inside it.
	 */
	public static boolean copyFolder(File from, File to) {
		if (from == null || to == null || !from.isDirectory()) {
			return false;
		}
		try {
			String fromPath = from.getCanonicalPath();
			String toPath = to.getCanonicalPath();
			if (toPath.equals(fromPath) || toPath.startsWith(fromPath + File.separator)) {
				return false;
			}
		} catch (IOException e) {
			return false;
		}
		if (!to.isDirectory() && !to.mkdirs()) {
			return false;
		}
		File[] entries = from.listFiles();
		if (entries == null) {
			return false;
		}
		boolean ok = true;
		for (File entry : entries) {
			File target = new File(to, entry.getName());
			if (entry.isDirectory()) {
				ok &= copyFolder(entry, target);
			} else {
				ok &= copyStream(entry, target);
			}
		}
		return ok;
	}

	/** Deletes the folder dir and all inside it. Returns true when it is gone. */
	public static boolean deleteDir(File dir) {
		if (dir == null || !dir.exists()) {
			return true;
		}
		if (dir.isDirectory()) {
			File[] entries = dir.listFiles();
			if (entries != null) {
				for (File entry : entries) {
					deleteDir(entry);
				}
			}
		}
		return dir.delete();
	}

	/**
	 * Renames file to dirPath/newName. Returns false when the name is empty, the target exists
	 * or the rename fails.
	 */
	public static boolean renameFile(File file, String dirPath, String newName) {
		if (file == null || !file.exists() || dirPath == null || newName == null
				|| newName.trim().length() == 0) {
			return false;
		}
		File target = new File(dirPath, newName);
		if (target.exists()) {
			return false;
		}
		return file.renameTo(target);
	}

	/**
	 * Creates dirPath/name: an empty file when check is 0, a folder when check is 1. A toast
	 * says whether it worked. Returns true when it did.
	 */
	public static boolean createDirorFile(String dirPath, String name, Context context, int check) {
		boolean folder = (check == 1);
		boolean ok = false;
		if (name != null && name.length() > 0 && (check == 0 || check == 1)) {
			File target = new File(dirPath, name);
			if (!target.exists()) {
				try {
					ok = folder ? target.mkdir() : target.createNewFile();
				} catch (IOException e) {
					ok = false;
				}
			}
		}
		String msg;
		if (folder) {
			msg = ok ? "Folder created" : "Could not create the folder";
		} else {
			msg = ok ? "File created" : "Could not create the file";
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		return ok;
	}

	/**
	 * Opens file in another app, chosen by the MIME type of fileName's extension (any type when
	 * the extension is unknown). A toast says so when no app can open it.
	 */
	public static void openFile(Context context, String fileName, File file) {
		String type = null;
		String name = fileName != null ? fileName : file.getName();
		int dot = name.lastIndexOf('.');
		if (dot >= 0 && dot < name.length() - 1) {
			String ext = name.substring(dot + 1).toLowerCase(Locale.US);
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		}
		if (type == null) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "No app can open this file", Toast.LENGTH_SHORT).show();
		}
	}

	private static boolean isSameFile(File a, File b) {
		try {
			return a.getCanonicalPath().equals(b.getCanonicalPath());
		} catch (IOException e) {
			return true;
		}
	}

	/** The whole stream as UTF-8 text; the stream is closed. */
	public static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			copy(in, text);
			return text.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	private static boolean copyStream(File from, File to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			copy(in, out);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
