/*
 * Reads incoming SMS broadcasts, finds a six-digit code after a fixed verification-code prefix and
 * passes it to a registered listener. RePassWordActivity registers it at high priority and sets
 * the listener to fill its code field.
 */
package com.lannelor.vanalyasis.view.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.lannelor.vanalyasis.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SmsReceiver extends BroadcastReceiver
{
	public SmsReceiver()
	{
		super();
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if ( intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED") )
		{
			Bundle bundle = intent.getExtras();
			Object[] object = (Object[])bundle.get("pdus");
			// Each PDU is decoded on its own. For every body that matches, the listener receives
			// the code and the ordered broadcast is aborted so lower-priority receivers do not get
			// it.
			for( Object pdu : object )
			{
				SmsMessage message = SmsMessage.createFromPdu( (byte[]) pdu );
				String msg = message.getDisplayMessageBody();

				// The match needs the fixed prefix, exactly six digits and a full-width stop:
				// "123456" framed that way yields 123456, while a five-digit code yields nothing.
				Pattern pattern = Pattern.compile("验证码：([0-9]{6})。");
				Matcher matcher = pattern.matcher( msg );
				String code = "";
				if( matcher.find() )
				{
					code = matcher.group(1);
				}
				if( (!StringUtil.isEmpty(code) )&&( StringUtil.isInteger( code ) ) )
				{
					// A listener must be set before a matching SMS arrives; the activity sets one
					// right after registering.
					getListener().onReceived( code );
					abortBroadcast();
				}
			}
		}
	}

	public void setOnSmsListener( OnSmsCodeListener listener )
	{
		this.setListener( listener );
	}

	/**
	 * @param listener the listener to set
	 */
	public void setListener(OnSmsCodeListener listener) {
		this.listener = listener;
	}
	/**
	 * @return the listener
	 */
	public OnSmsCodeListener getListener() {
		return listener;
	}
	private OnSmsCodeListener listener;
	/**
	 * 短信接收事件监听器接口类
	 * */
	public interface OnSmsCodeListener{
		public void onReceived( String code );
	}
}
