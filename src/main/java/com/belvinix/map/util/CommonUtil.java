package com.belvinix.map.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talretra.map.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared helpers for calls, mails, button texts, images, dates and photo titles.
 */
public class CommonUtil {

	/**
	 * number is a raw number or a menu title such as "Call: 0838 123 456" or the call_hcm / call_hn
	 * text: only its digits (and a leading +) are dialled. PhoneCallListener in MainActivity brings
	 * the app back after the call.
	 */
	public static void callTelephone(Context context, String number, Constant.ScreenType screenType) {
		String phone = number.replaceAll("[^0-9+]", "");
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	/**
	 * address is a raw address or a menu title such as "Email: a@b.com": the text after the first
	 * colon is used then.
	 */
	public static void sendMail(Context context, String address, String subject, Constant.ScreenType screenType) {
		String mail = address;
		if (mail.contains(":")) {
			mail = mail.substring(mail.indexOf(":") + 1);
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail.trim()));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		context.startActivity(intent);
	}

	public static void changeButtonBoldText(Button button, String text) {
		SpannableString spanString = new SpannableString(text);
		spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
				spanString.length(), 0);
		button.setText(spanString);
	}

	public static void changeButtonNormalText(Button button, String text) {
		button.setText(text);
	}

	/**
	 * Loads the image asynchronously. A url not starting with http is a file name under the
	 * server's image folder.
	 */
	public static void downAndloadImageUrl(String url, ImageView imageView) {
		String imageUrl = url;
		if (url != null && !url.startsWith("http")) {
			imageUrl = com.belvinix.framework.map.util.Constant.FILE_HOST_ADDRESS
					+ com.belvinix.framework.map.util.Constant.HOST_IMAGES + url;
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageView);
	}

	/**
	 * "2014-05-01 10:00" gives "01-05-2014". Null or an unreadable date is returned as given.
	 */
	public static String modifyDateLayout(String inputDate) {
		if (inputDate == null) {
			return inputDate;
		}
		try {
			Date date = new SimpleDateFormat(Constant.DATE_SERVER_FORMAT).parse(inputDate);
			return new SimpleDateFormat(Constant.DATE_FORMAT).format(date);
		} catch (ParseException e) {
			return inputDate;
		}
	}

	/**
	 * e.g. "Photos (3)".
	 */
	public static void setPhotoTitle(TextView textView, String count, Context context) {
		textView.setText(context.getString(R.string.proj_photo) + " (" + count + ")");
	}

	/**
	 * e.g. "Floor plan (3)"; without a title the word for photos is used.
	 */
	public static void setPhotoTitle(TextView textView, String title, String count, Context context) {
		if (title == null || title.length() == 0) {
			title = context.getString(R.string.proj_photo);
		}
		textView.setText(title + " (" + count + ")");
	}
}
