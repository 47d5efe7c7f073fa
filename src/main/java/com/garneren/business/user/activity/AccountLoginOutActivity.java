/*
 * Screen that asks the user to choose one of six reasons before going on to the next step under
 * the route "/user/account_calce/act". Selecting a radio option stores that option's tag text and
 * a type code from "1" to "6", enables the next button, and shows the free-text box only for the
 * sixth option. Typing updates a live character count. Pressing next sends the type code plus
 * either the trimmed typed text or the option's tag, and logs an analytics event. The activity is
 * on the default EventBus from onCreate to onDestroy and finishes itself when a UserLogoutEvent
 * arrives.
 */
package com.garneren.business.user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.user.R;
import com.garneren.business.user.event.UserLogoutEvent;
import com.garneren.business.user.utils.EventUtils;
import com.garneren.business.user.utils.SoftKeyboardResizer;
import com.garneren.lib.router.RouteNavigator;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;
import com.garneren.lib.userbase.base.view.CommonTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/user/account/loginCalce/")
public class AccountLoginOutActivity extends BaseStatusBarActivity
		implements View.OnClickListener {

  private EditText opinionEditText;
  private Button nextButton;
  private TextView textLength;
  private CommonTitleView titleView;
  private RadioGroup reasonGroup;
  private RadioButton reasonOption0;
  private RadioButton reasonOption1;
  private RadioButton reasonOption2;
  private RadioButton reasonOption3;
  private RadioButton reasonOption4;
  private RadioButton reasonOption5;
  private RelativeLayout opinionLayout;
  /**
   * Stays the empty string until a radio option is checked, after which it holds that option's tag
   * text.
   */
  private String reason = "";
  private String otherReasonText = "";
  /**
   * Zero until the first selection; onClick compares it with R.id.rb5 to decide which text to
   * send.
   */
  private int checkedId;
  /**
   * Null until a selection; rb0 through rb5 map to "1" through "6" in order.
   */
  private String reasonType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.user_activity_account_loginout);
    SoftKeyboardResizer.attach(this);
    // Paired with the unregister in onDestroy so that onFinish can receive logout events while the
    // screen exists.
    EventBus.getDefault().register(this);
    initView();
    initData();
    initListener();
  }

  @Override
  protected int layoutResId() {
    // The layout is set directly through setContentView in onCreate, not through this value.
    return 0;
  }

  private void initView() {
    opinionEditText = findViewById(R.id.user_account_opinion_editText);
    textLength = findViewById(R.id.user_account_text_length);
    nextButton = findViewById(R.id.user_account_next_bt);
    titleView = findViewById(R.id.user_common_title);
    opinionLayout = findViewById(R.id.account_opinion_rLayout);
    reasonGroup = findViewById(R.id.user_account_rGroup);
    reasonOption0 = findViewById(R.id.rb0);
    reasonOption1 = findViewById(R.id.rb1);
    reasonOption2 = findViewById(R.id.rb2);
    reasonOption3 = findViewById(R.id.rb3);
    reasonOption4 = findViewById(R.id.rb4);
    reasonOption5 = findViewById(R.id.rb5);
  }

  private void initListener() {
    nextButton.setOnClickListener(this);
    titleView.setOnBackClickListener((v -> finish()));
  }

  private void initData() {
    reasonGroup
        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup group, int id) {
            // Each branch maps a radio id to its type code and tag text, for example rb3 gives
            // type "4" and rb3's tag.
            if (id == R.id.rb0) {
              reason = reasonOption0.getTag().toString();
              reasonType = "1";
            } else if (id == R.id.rb1) {
              reason = reasonOption1.getTag().toString();
              reasonType = "2";
            } else if (id == R.id.rb2) {
              reason = reasonOption2.getTag().toString();
              reasonType = "3";
            } else if (id == R.id.rb3) {
              reasonType = "4";
              reason = reasonOption3.getTag().toString();
            } else if (id == R.id.rb4) {
              reasonType = "5";
              reason = reasonOption4.getTag().toString();
            } else if (id == R.id.rb5) {
              reasonType = "6";
              reason = reasonOption5.getTag().toString();
            }
            // Runs on every change, and nothing here disables the button again, so it stays
            // enabled after the first choice.
            enableNextButton();
            // Only the "other" option shows the free-text input.
            if (id == R.id.rb5) {
              opinionLayout.setVisibility(View.VISIBLE);
            } else {
              // INVISIBLE hides the box but keeps its space in the layout.
              opinionLayout.setVisibility(View.INVISIBLE);
            }
            // Remembered so that onClick knows whether the typed text or the tag should be sent.
            checkedId = id;
          }
        });
    opinionEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Both branches show the current length, and only the colour differs: "abc" shows 3 in
        // blue, and an empty box shows 0 in gray.
        if (s.length() > 0) {
          textLength.setText(String.valueOf(s.length()));
          textLength.setTextColor(getResources().getColor(R.color.blue_27a5f9));
        } else {
          textLength.setText(String.valueOf(s.length()));
          textLength.setTextColor(getResources().getColor(R.color.gray_c7c7c7));
        }

      }
    });

    // Puts the cursor after any text already in the box.
    opinionEditText.setSelection(opinionEditText.getText().length());
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    Bundle bundle = new Bundle();
    if (id == R.id.user_account_next_bt) {
      // For the sixth option the typed text is trimmed, so "  too slow " is sent as "too slow".
      // Otherwise the option's tag is sent under the same "other_reason" key.
      if (checkedId == R.id.rb5) {
        otherReasonText = opinionEditText.getEditableText().toString().trim();
        bundle.putString("reasonType", reasonType);
        bundle.putString("other_reason", otherReasonText);
      } else {
        bundle.putString("reasonType", reasonType);
        bundle.putString("other_reason", reason);
      }
      RouteNavigator.navigate("/user/account_calce/act", bundle);
      // Logs the option's tag text, not the typed text, even when the sixth option is chosen.
      EventUtils.onEvent("账号注销-注销原因", reason);
    }
  }
  private void enableNextButton() {
    nextButton.setAlpha(1f);
    nextButton.setEnabled(true);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFinish(UserLogoutEvent event) {
    // Delivered on the main thread, so finish runs there whichever thread posted the event.
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
