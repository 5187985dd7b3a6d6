/*
 * An ImageButton for one cell of a beat grid that draws a text label centred over its image. It
 * also carries grid metadata: row, cell, beat position, button number, channel, and an on/off flag
 * with matching on and off drawable IDs, all stored for callers to set and read. The XML
 * constructor reads custom attributes, turning drawable paths and @string references into resource
 * IDs or label text. onDraw paints the label on every draw with a paint whose size is scaled by
 * screen density.
 */
package evdaVio.corp.com.mybeatcreator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageButton;

public class BeatButton extends ImageButton {
	private String mBtnText;
	private int mBtnRow;
	private int mBtnCell;
	private Paint mTextPaint;
	private float mTextSize;
	private boolean mOnOff;

	private int mBtnOnResID;
	private int mBtnOffResID;

	private Context mContext;
	private int mBeatPosition;
	
	private int mButtonNumber;
	private int mBtnChannelID;

	public BeatButton(Context context) {
		super(context);
		// mContext has to be set before resetBtn, because resetBtn calls setTextSize, which reads
		// the display density through mContext.
		mContext = context;
		resetBtn();
	}

	public BeatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		resetBtn();

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.BeatButton);
		final int N = a.getIndexCount();

		// Only attributes present in the XML are visited, so any absent one keeps the default set
		// by resetBtn.
		for (int i = 0; i < N; ++i) {
			int attr = a.getIndex(i);
			switch (attr) {
			case R.styleable.BeatButton_offResource:

				String _btnResource = a.getString(attr);

				// Validate
				if (_btnResource.startsWith("res/drawable")) {
					// Strips the 13-character prefix "res/drawable/" and a 4-character extension:
					// "res/drawable/pad_on.png" becomes "pad_on.png", then "pad_on", which
					// getIdentifier looks up as a drawable. An unknown name yields 0, and a value
					// without the prefix leaves the ID unset.
					_btnResource = _btnResource.substring(13);
					_btnResource = _btnResource.substring(0,
							_btnResource.length() - 4);

					int resID = getResources().getIdentifier(_btnResource,
							"drawable", mContext.getPackageName());
					setOffResourceID(resID);
				} // EOIF

				break;
			case R.styleable.BeatButton_onResource:

				_btnResource = a.getString(attr);

				// Validate
				if (_btnResource.startsWith("res/drawable")) {
					_btnResource = _btnResource.substring(13);
					_btnResource = _btnResource.substring(0,
							_btnResource.length() - 4);

					int resID = getResources().getIdentifier(_btnResource,
							"drawable", mContext.getPackageName());
					setOnResourceID(resID);
				} // EOIF

				break;
			case R.styleable.BeatButton_BtnText:

				mBtnText = a.getString(attr);

				if (mBtnText.startsWith("@string")) {

					// substring(8) drops the "@string/" prefix, so "@string/kick" looks up the
					// string resource named "kick" and replaces the label with its text.
					int stringResourceID = getResources().getIdentifier(
							mBtnText.substring(8), "string",
							mContext.getPackageName());
					mBtnText = getResources().getString(stringResourceID);
				}
				break;
			case R.styleable.BeatButton_textSize:

				// The value is unscaled; 12 is used when the attribute has no float value.
				setTextSize(a.getFloat(attr, 12));

				break;
			} // EOSwitch
		}

		a.recycle();
	}

	private void resetBtn() {

		mTextPaint = new Paint();
		mTextPaint.setColor(Color.parseColor("#CCCCCC")); // Default
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		setTextSize(12); // Default
		mBtnText = "";
		mOnOff = false;
	}

	public void setButtonPosition(int row, int cell) {
		mBtnRow = row;
		mBtnCell = cell;
	}

	public int getButtonRow() {
		return mBtnRow;
	}

	public int getButtonCell() {
		return mBtnCell;
	}

	private void setTextSize(float textSize) {
		mTextSize = textSize;
		// The factor is densityDpi divided by 160 (DENSITY_DEFAULT): at 480 dpi it is 3.0, so a
		// size of 12 paints at 36 px. mTextSize keeps the unscaled value, which onDraw uses for
		// vertical placement.
		float textSizeZoomLevel;

		// Scale the text size by the screen density
		textSizeZoomLevel = mContext.getResources()
				.getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;

		mTextPaint.setTextSize(mTextSize * textSizeZoomLevel);

	}

	public void setOffResourceID(int resourceID) {
		mBtnOffResID = resourceID;
	}

	public void setOnResourceID(int resourceID) {
		mBtnOnResID = resourceID;
	}

	public int getOffResourceID() {
		return mBtnOffResID;
	}

	public int getOnResourceID() {
		return mBtnOnResID;
	}

	/**
	 * On/Off (visual)
	 */

	public void setOnOff(boolean onOff) {
		// Only records the flag; nothing in this class redraws or swaps the image when it changes.
		mOnOff = onOff;
	}

	public boolean getOnOff() {
		return mOnOff;
	}

	public void setBeatPosition(int beatPosition) {
		mBeatPosition = beatPosition;
	}

	public void setChannelID(int channelID) {
		mBtnChannelID = channelID;
	}
	
	public int getBeatPosition() {
		return mBeatPosition;
	}
	
	public void setButtonNumber(int buttonNumber) {
		mButtonNumber = buttonNumber;
	}
	
	public int getButtonNumber() {
		return mButtonNumber;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With centre-aligned text, x is the label's horizontal centre: a width of 100 and right
		// padding of 10 give 45. y is the baseline: a height of 80 and mTextSize of 12 give 46.
		final int x = getWidth() / 2 - getPaddingRight() / 2;
		final int y = (int) (getHeight() / 2 + mTextSize / 2);

		if (mBtnText == null)
			mBtnText = "";

		canvas.drawText(mBtnText, x, y, mTextPaint);
	}

}
