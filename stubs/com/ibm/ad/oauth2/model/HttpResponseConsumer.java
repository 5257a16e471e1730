// Plain stand-in for the IBM AD sign-in (OAuth2) file service's HttpResponseConsumer: holds a file's text.
package com.ibm.ad.oauth2.model;

/**
 * The response of a file service request: the text of the file.
 */
public class HttpResponseConsumer {

	private final String content;

	public HttpResponseConsumer(String content) {
		this.content = content;
	}

	/** @return the file's text */
	public String getContent() {
		return content;
	}
}
