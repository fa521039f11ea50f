package com.alveren.health.kitchen.service;

/**
 * The outcome of a server call and its data.
 */
public class MessageModel<T> {

	/**
	 * The server's "flag". data can still be null when it is true, as on a page past the end.
	 */
	private final boolean flag;
	private final T data;

	public MessageModel(boolean flag, T data) {
		this.flag = flag;
		this.data = data;
	}

	public boolean isFlag() {
		return flag;
	}

	public T getData() {
		return data;
	}
}
