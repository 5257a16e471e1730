// Plain stand-in for the IBM AD sign-in (OAuth2) file service's FileAuthUtils: reads local files (a project file's
// repository path through the host's path mapping), calls no remote service.
package com.ibm.ad.oauth2.fileservice;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.ez.internal.utils.PathMapping;
import com.ibm.ad.oauth2.model.HttpResponseConsumer;

/**
 * File service stand-in. The AD file service (an OAuth2-authenticated HTTP service) is not rebuilt: a file is read
 * from the local file system instead.
 */
public final class FileAuthUtils {

	private FileAuthUtils() {
	}

	/**
	 * @param filePath path of the file, or the repository path of a project file
	 * @return the text of the local file at that path, or null when there is no such readable file
	 * @throws Exception when the file exists but cannot be read
	 */
	public static HttpResponseConsumer getFileContent(String filePath) throws Exception {
		if (filePath == null || filePath.isEmpty()) {
			return null;
		}
		Path path;
		try {
			path = Paths.get(PathMapping.convertToMapped(filePath));
		} catch (InvalidPathException e) {
			return null;
		}
		if (!Files.isRegularFile(path) || !Files.isReadable(path)) {
			return null;
		}
		byte[] bytes = Files.readAllBytes(path);
		return new HttpResponseConsumer(decode(bytes));
	}

	/** UTF-8 when the bytes are valid UTF-8, otherwise ISO-8859-1 (mainframe sources are often single-byte). */
	private static String decode(byte[] bytes) {
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			return new String(bytes, StandardCharsets.ISO_8859_1);
		}
	}
}
