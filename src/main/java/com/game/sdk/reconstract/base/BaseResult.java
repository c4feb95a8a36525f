/*
 * Generic serializable response envelope carrying a success flag, an error number and text, string
 * fields for timing, login limits, real-name errors and event messages, and a typed payload in
 * data.
 */
package com.game.sdk.reconstract.base;

import java.io.Serializable;

public class BaseResult<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	public boolean status;
	public int errorno;
	public String errortext;
	public String active_time;
	public String time;
	public String time_left;
	public String limit_login;
	public String realname_error;
	public String event_type;
	public String event_data_message;
	public String event_data_title;
	public Boolean holiday;
	public String firstNum;

	public T data;
}
