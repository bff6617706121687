/*
 * Counts down on a Button: each tick disables clicks and shows the whole seconds left, and
 * finishing restores the given text and makes the button clickable again.
 */
package com.braratia.shop.mobile.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class ButtonCountDownTimer extends CountDownTimer {
  Button button;
  String finishText;

  public ButtonCountDownTimer(long millisInFuture, long countDownInterval,Button button,String finishText) {
    super(millisInFuture, countDownInterval);
    this.button = button;
    this.finishText = finishText;
  }

  @Override
  public void onFinish() {
    button.setText(finishText);
    button.setClickable(true);
  }

  @Override
  public void onTick(long millisUntilFinished) {
    button.setClickable(false);
    // Integer division truncates, so 4999 ms left shows 4.
    button.setText(millisUntilFinished / 1000 + "秒");
  }
}
