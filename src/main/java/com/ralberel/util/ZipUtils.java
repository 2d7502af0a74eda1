/*
 * Builds zip archives from one file, one folder tree, or a list of files, and writes each entry
 * through addCompressedFile. addCompressedFolder walks folders recursively and either keeps
 * relative paths under the root folder's name or flattens every file to its bare name. The static
 * index and count are shared by every call, and only addZip resets them, and only when
 * keepStructure is true.
 */
package com.ralberel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang.StringUtils;

/**
 * 多层级目录zip压缩
 * 
 */
public class ZipUtils {


	/**
	 * Records the names of files added without a parent path; addCompressedFile fills it.
	 */
	private static HashMap<Object, Object> index = new HashMap<>();

	private static int count = 0;



	/**
	 * 压缩文件或文件夹
	 *
	 * @param compressedFileName 压缩文件名
	 * @param filePath           被压缩文件路径
	 */
	public static File zip(String compressedFileName, String filePath, boolean keepStructure) throws IOException {

		return addZip(compressedFileName, new File(filePath), keepStructure);
	}

	/**
	 * 压缩文件夹下的文件（保持目录结构）
	 *
	 * @param compressedFileName 压缩文件全路径
	 * @param pathList           需要遍历的文件夹列表
	 * @param fileList           需要压缩的文件列表
	 */
	public static File addListDirZip(String compressedFileName, List<File> pathList, List<File> fileList) throws IOException {

		// An empty list yields null and creates no archive file, while a null list throws.
		if (fileList.size() < 1) {

			return null;
		}

		File zipFile = new File(compressedFileName);

		ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipFile));

		try {
			for (File pathFile : pathList) {
				if (pathFile.exists() && pathFile.isDirectory()) {
					// A directory entry is written for every folder walked, but only files
					// contained in fileList are added.
					addCompressedFolder(zipOut, null, pathFile, fileList, true);
				}
			}
		} finally {
			zipOut.close();
		}

		return zipFile;
	}

	/**
	 * 压缩多个文件（不保持目录结构）
	 *
	 * @param compressedFileName 压缩文件全路径
	 * @param fileList           需要压缩的文件列表
	 */
	public static File addListZip(String compressedFileName, List<File> fileList) throws IOException {

		if (fileList.size() < 1) {

			return null;
		}

		File zipFile = new File(compressedFileName);

		ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipFile));

		try {
			for (File file : fileList) {
				// Every entry is named by its bare file name, so two files with the same name make
				// putNextEntry throw a ZipException.
				if (file.exists() && file.isFile()) {
					addCompressedFile(zipOut, null, file);

				}
			}
		} finally {
			zipOut.close();
		}

		return zipFile;
	}

	/**
	 * 压缩文件或文件夹
	 *
	 * @param compressedFileName 压缩文件名
	 * @param file               被压缩的文件
	 */
	public static File addZip(String compressedFileName, File file, boolean keepStructure) throws IOException {

		if (file == null || !file.exists()) {
			return null;
		}

		// An empty name defaults to the source name plus .zip, so reports becomes reports.zip.
		if (StringUtils.isEmpty(compressedFileName)) {
			compressedFileName = file.getName() + ".zip";
		}

		if (keepStructure) {
			count = 0;

			index = new HashMap<>(10);
		}

		// The archive name is resolved against the parent directory of the source, so the zip is
		// created beside it.
		File zipFile = new File(file.getAbsoluteFile().getParentFile().getAbsolutePath() + File.separator + compressedFileName);

		ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipFile));

		try {
			if (!file.isDirectory()) {
				addCompressedFile(zipOut, null, file);
			} else {

				addCompressedFolder(zipOut, null, file, null, keepStructure);
			}
		} finally {
			zipOut.close();
		}

		return zipFile;

	}

	/**
	 * 递归压缩文件夹
	 *
	 * @param zipOut   压缩输出流
	 * @param file     需要压缩的文件或文件夹
	 * @param fileList 保持目录结构时只压缩其中的文件，为null时全部压缩
	 */
	private static void addCompressedFolder(ZipOutputStream zipOut, String parentPath, File file, List<File> fileList,boolean keepStructure) throws IOException {

		if(file == null || !file.exists()){
			return;
		}

		// The top-level call passes null, so the root folder's own name becomes the first path
		// segment: a folder docs holding a.txt gives the entries docs/ and docs/a.txt.
		parentPath = StringUtils.isEmpty(parentPath) ? "" : parentPath;

		if (!file.isDirectory()) {


			if(keepStructure){
				if(fileList == null || fileList.contains(file)) {
					addCompressedFile(zipOut, parentPath, file);
				}
			}else{
				// Flattened mode ignores fileList and adds every file under its bare name.
				addCompressedFile(zipOut, null, file);
			}

		} else {
			File[] files = file.listFiles();

			// listFiles returns null when the folder cannot be read, and that case is turned into
			// an IOException here.
			if (files == null) {
				throw new IOException("cannot read folder " + file);
			}

			if (keepStructure) {
				zipOut.putNextEntry(new ZipEntry(parentPath + file.getName() + "/"));
			}

			for (File openFile : files) {
				addCompressedFolder(zipOut, parentPath + file.getName() + "/", openFile, fileList, keepStructure);
			}

		}
	}

	/**
	 * 压缩文件
	 *
	 * @param zipOut     压缩输出流
	 * @param parentPath 文件父目录
	 * @param file       需要压缩的文件
	 */
	private static void addCompressedFile(ZipOutputStream zipOut, String parentPath, File file) throws IOException {

		InputStream input = new FileInputStream(file);

		try {
			String fileName = file.getName();

			if (parentPath != null) {

				zipOut.putNextEntry(new ZipEntry(parentPath + fileName));
			} else {

				zipOut.putNextEntry(new ZipEntry(fileName));

				index.put(fileName, true);
			}

			int temp;
			// Copies one byte per read call, and the entry is closed only after the whole file has
			// been written.
			while ((temp = input.read()) != -1) {
				zipOut.write(temp);
			}

			zipOut.closeEntry();
		} finally {
			input.close();
		}
	}

}
