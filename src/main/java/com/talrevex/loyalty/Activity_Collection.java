/*
 * Shows a member's stamp card for the current point-collection activity and lets the member redeem
 * a full card, open records or history, and share the activity to Facebook. onResume checks a
 * stored login flag and then starts a chain of background requests: activity info first, then the
 * point count. Each worker thread writes shared fields such as collectionSn, pointCount,
 * return_code or the exchange codes, then posts a message that the main-thread handler reads to
 * build the screen and the card pages. Redeeming a card, or closing a code dialog, clears the
 * pages and fetches the points again.
 */
package com.talrevex.loyalty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.function.Api;
import com.android.function.BarCode;
import com.android.function.CreateDialog;
import com.android.function.ImageManager;
import com.android.function.InternetState;
import com.android.function.Progress;
import com.android.function.PropertiesUtil;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.zxing.WriterException;
import com.talrevex.dozo.R;
import com.talrevex.object.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the Activity-managed dialogs (showDialog, onCreateDialog, removeDialog) for its three
 * dialogs and one Handler field to bring every worker-thread result back to the UI thread. The
 * content view switches between the card screen and the empty screen, depending on whether the
 * server reports an activity serial.
 */
public class Activity_Collection extends Activity
{
    /**
     * Set to this in init and used as the Context for dialogs, layouts, toasts and intents,
     * including inside anonymous listeners, where this would mean the listener instead.
     */
    private Activity mActivity;
    /**
     * Facebook SDK session created in init; pushCollection authorizes it and opens the feed
     * dialog, and onActivityResult passes the login result back to it.
     */
    private Facebook facebook;

    /**
     * Card screen built on msgGetActivityInfo. Page rebuilds and the close paths of the code
     * dialogs look up the page container and indicator row inside it, so those paths depend on
     * this view having been built first.
     */
    private View viewCollection;
    /**
     * Screen shown when the server returns an empty activity serial; only its function button is
     * wired.
     */
    private View viewCollectonNull;
    /**
     * Activity period, shown on the card as start ~ end and also sent as the caption of the shared
     * feed post.
     */
    private String startDate;
    private String endDate;
    /**
     * Serial of the current activity as returned by the server. An empty value means no activity
     * is running, and the collect and update buttons check for that before acting. The point and
     * exchange requests send it as activity_sn.
     */
    private String collectionSn;
    /**
     * Title and description are sent in the feed post; the description and otherContent are also
     * shown as text on the card.
     */
    private String collectionTitle;
    private String descriptionContent;
    private String otherContent;
    /**
     * return_code from the last failed request. The three member request threads reset it to empty
     * when they start. On msgFailed the handler treats a non-empty value as a reason to clear the
     * login flag and open the login screen.
     */
    private String return_code;
    /**
     * The two redemption codes from a successful exchange, written by the exchange thread and read
     * when the exchange-finished dialog is built.
     */
    private String strCode1;
    private String strCode2;
    /**
     * Full gift image address: the server's gift_image path prefixed with the configured server
     * domain, or empty when the server gives none. An empty value skips loading the card image.
     */
    private String imageURL;

    private int ctrlView;
    private int ctrlViewGroup = 0;
    /**
     * Index of the page whose indicator dot gets the highlighted icon. The handler resets it to 0
     * before each rebuild, so the first page's dot is the highlighted one.
     */
    private int countViewGroup = 0;
    /**
     * Number of stamp cells per card page, taken from need_points. The handler builds pages only
     * for 3, 6, 8, 9, 10 or 12, and any other value leaves the page container empty. It stays 12
     * until activity info arrives.
     */
    private int collectionMode = 12;
    /**
     * Number of pages in the last build, recomputed by whichever set...ViewGroup method runs.
     */
    private int pageCount = 0;
    /**
     * Total points for the current activity, written by the point thread just before it posts
     * msgGetProductPoint.
     */
    private int pointCount;
    private int intCollectionRecodeCtrl;
    /**
     * Set by the update button so that the next rebuild ends with a points-updated toast; the
     * handler clears it afterwards, and init starts it false.
     */
    private boolean ctrlPointUpdata;
    private boolean ctrlBack;
    private boolean ctrlImage = true;
    /**
     * True only between a call to authorize in pushCollection and the next onActivityResult, so
     * the SDK receives one login result per authorize call.
     */
    private boolean facebookFlag;
    /**
     * Ids of the page indicator dots, one per page in page order, so with three pages it holds 0,
     * 1, 2. It is cleared before each rebuild and published as Constants.listPoint.
     */
    private List<Integer> imageId = new ArrayList<Integer>();
    private boolean drawView;

    /**
     * The Activity calls this the first time showDialog is used with an id, keeps the built Dialog
     * and reuses it on later showDialog calls until removeDialog drops it. That caching is why the
     * exchange result removes its dialog before showing it again. An unknown id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch (id)
        {
        case DialogId.dialogFunction:
            dialog = buildDialogFunction(mActivity);
            break;
        case DialogId.dialogMemberNumber:
            dialog = buildDialogMemberNumber(mActivity);
            break;
        case DialogId.dialogExchangeFinished:
            dialog = buildDialogExchangeFinished(mActivity);
            break;
        default:
            break;
        }
        return dialog;
    }

    /**
     * Builds the dialog showing the redemption codes from strCode1 and strCode2. It must be built
     * after threadExchangeMemberPoints has stored them, which the msgExchangeMemberPoints handler
     * ensures by rebuilding it each time.
     */
    private Dialog buildDialogExchangeFinished(Context context)
    {
        final Dialog dialog = new Dialog(context, R.style.dialogSelect);
        View view = LayoutSet.dialogCollectionExchangeFinished(mActivity);
        ImageView imageViewCode1 = (ImageView) view.findViewById(R.id.dialog_collection_exchangefinished_imageview1);
        ImageView imageViewCode2 = (ImageView) view.findViewById(R.id.dialog_collection_exchangefinished_imageview2);
        TextView textViewCode1 = (TextView) view.findViewById(R.id.dialog_collection_exchangefinished_textview1);
        TextView textViewCode2 = (TextView) view.findViewById(R.id.dialog_collection_exchangefinished_textview2);
        final Button buttonClose = (Button) view.findViewById(R.id.dialog_collection_exchangefinished_button_clock);
        dialog.setContentView(view);
        try
        {
        // The code style comes from a properties entry named after the configured FacebookId with
        // any _Test marker removed, plus _CodeClass. For example, a FacebookId of shop_Test and a
        // FacebookId of shop both read shop_CodeClass.
        String strFbId = PropertiesUtil.getProperties("ap", "FacebookId").replace("_Test", "");
        int intCodeClass = Integer.valueOf(PropertiesUtil.getProperties("ap",strFbId + "_CodeClass"));
        // Class 1 joins both codes into one image and hides the second image view. Class 2 renders
        // each code into its own image. Any other value leaves both image views empty, while the
        // texts below still show the codes.
        switch (intCodeClass)
        {
            case 1:
                imageViewCode1.setImageBitmap(BarCode.Create2DCode(mActivity,strCode1+strCode2,0));
                imageViewCode2.setVisibility(View.GONE);
                break;
            case 2:
                imageViewCode1.setImageBitmap(BarCode.Create2DCode(mActivity,strCode1,1));
                imageViewCode2.setImageBitmap(BarCode.Create2DCode(mActivity,strCode2,1));
                break;
            default:
                break;
        }
        }
        catch (WriterException e)
        {
            // An encoding failure only prints the trace; the dialog still opens with the code
            // texts and a working close button.
            e.printStackTrace();
        }
        textViewCode1.setText(strCode1);
        textViewCode2.setText(strCode2);
        // The close button works from raw touch events so it can swap its pressed background. DOWN
        // and MOVE show the pressed image; UP restores the normal image and acts; any other
        // action, such as CANCEL, only restores it. Returning false leaves the event to the
        // button's own handling.
        buttonClose.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    buttonClose.setBackgroundResource(R.drawable.ok_button_press);
                }
                else if(event.getAction()  == MotionEvent.ACTION_UP)
                {
                    buttonClose.setBackgroundResource(R.drawable.ok_button);
                    dialog.dismiss();
                    // The redemption changed the point total, so both the pages and the indicator
                    // dots are emptied and the count is requested again; the handler redraws them
                    // when the result arrives.
                    BaseViewGroup baseViewGroup = (BaseViewGroup) viewCollection.findViewById(R.id.collection_group);
                    LinearLayout layoutSignCollection = (LinearLayout) viewCollection.findViewById(R.id.collection_layout_sign);
                    baseViewGroup.removeAllViews();
                    layoutSignCollection.removeAllViews();
                    threadGetProductPoint();
                }
                else
                {
                    buttonClose.setBackgroundResource(R.drawable.ok_button);
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * Builds the dialog that shows the stored account number as text and as a code image. Because
     * onCreateDialog caches the dialog, the number is read from UserData once per activity
     * instance.
     */
    private Dialog buildDialogMemberNumber(Context context)
    {
        final Dialog dialog = new Dialog(context, R.style.dialogSelect);
        final View view = LayoutSet.dialogCollectionMemberNumber(mActivity);
        ImageView imageViewBarcode = (ImageView) view.findViewById(R.id.dialog_collection_membernumber_imageview_barcode);
        TextView textViewBarcode = (TextView) view.findViewById(R.id.dialog_collection_membernumber_textview_barcode);
        final Button buttonClick = (Button) view.findViewById(R.id.dialog_collection_membernumber_button_check);
        dialog.setContentView(view);

        SharedPreferences mPrefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String strAccountNumber = mPrefs.getString("account_number", "");
        // With no stored account number, the image and the text are both left unset, but the
        // dialog still opens and its button still refreshes the points.
        if (!"".equals(strAccountNumber))
        {
            try
            {
                // Same code-class lookup as the exchange dialog: classes 1 and 2 pass different
                // style arguments to Create2DCode, and any other class leaves the image empty
                // while the number text below is still set.
                String strFbId = PropertiesUtil.getProperties("ap", "FacebookId").replace("_Test", "");
                int intCodeClass = Integer.valueOf(PropertiesUtil.getProperties("ap",strFbId + "_CodeClass"));
                switch (intCodeClass)
                {
                    case 1:
                        imageViewBarcode.setImageBitmap(BarCode.Create2DCode(mActivity,strAccountNumber,0));
                        break;
                    case 2:
                        imageViewBarcode.setImageBitmap(BarCode.Create2DCode(mActivity,strAccountNumber,1));
                        break;
                    default:
                        break;
                }
                textViewBarcode.setText(strAccountNumber);
            }
            catch (WriterException e)
            {
                e.printStackTrace();
            }
        }

        // Whether the dialog is closed with this button or with Back, the card is cleared and the
        // points are fetched again, so the pages match the server's count after the dialog closes.
        buttonClick.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    buttonClick.setBackgroundResource(R.drawable.ok_button_press);
                }
                else if(event.getAction()  == MotionEvent.ACTION_UP)
                {
                    buttonClick.setBackgroundResource(R.drawable.ok_button);
                    dialog.dismiss();
                    BaseViewGroup baseViewGroup = (BaseViewGroup) viewCollection.findViewById(R.id.collection_group);
                    LinearLayout layoutSignCollection = (LinearLayout) viewCollection.findViewById(R.id.collection_layout_sign);
                    baseViewGroup.removeAllViews();
                    layoutSignCollection.removeAllViews();
                    threadGetProductPoint();
                }
                else
                {
                    buttonClick.setBackgroundResource(R.drawable.ok_button);
                }
                return false;
            }
        });

        // Back is consumed here by returning true and does the same refresh as the button. Other
        // keys return false and get the dialog's default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                boolean flag = false;
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_BACK:
                        dialog.dismiss();
                        BaseViewGroup baseViewGroup = (BaseViewGroup) viewCollection.findViewById(R.id.collection_group);
                        LinearLayout layoutSignCollection = (LinearLayout) viewCollection.findViewById(R.id.collection_layout_sign);
                        baseViewGroup.removeAllViews();
                        layoutSignCollection.removeAllViews();
                        threadGetProductPoint();
                        flag = true;
                        break;
                    default:
                        break;
                }
                return flag;
            }
        });
        return dialog;
    }

    /**
     * Builds the menu opened by the function button on either screen, with collect, update,
     * records, history and cancel entries. Each entry uses the same touch pattern as the dialog
     * buttons, adding a pressed text colour, and acts on ACTION_UP.
     */
    private Dialog buildDialogFunction(Context context)
    {
        final Dialog dialog = new Dialog(context, R.style.dialogSelect);
        View view = LayoutSet.dialogCollectionFunction(mActivity);
        final Button buttonCollection = (Button) view.findViewById(R.id.dialog_collection_button_collection);
        final Button buttonUpdate = (Button) view.findViewById(R.id.dialog_collection_button_update);
        final Button buttonRecode = (Button) view.findViewById(R.id.dialog_collection_button_recode);
        final Button buttonHistory = (Button) view.findViewById(R.id.dialog_collection_button_history);
        final Button buttonCancel = (Button) view.findViewById(R.id.dialog_collection_button_cancel);
        dialog.setContentView(view);

        buttonCollection.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View arg0, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    buttonCollection.setBackgroundResource(R.drawable.dialog_button_press);
                    buttonCollection.setTextColor(mActivity.getResources().getColor(R.color.dialog_collection_button_collection_press));
                }
                else if(event.getAction()  == MotionEvent.ACTION_UP)
                {
                    buttonCollection.setBackgroundResource(R.drawable.dialog_button);
                    buttonCollection.setTextColor(mActivity.getResources().getColor(R.color.dialog_collection_button_collection));
                    // On the empty screen collectionSn was set to empty, so collect only shows a
                    // no-activity alert there and leaves the menu open. With an activity, the menu
                    // closes and the member-number dialog opens.
                    if ("".equals(collectionSn))
                    {
                        CreateDialog.getAlertDialog(mActivity, "目前沒有集點活動！",null).show();
                    }
                    else
                    {
                        dialog.dismiss();
                        showDialog(DialogId.dialogMemberNumber);
                    }
                }
                else
                {
                    buttonCollection.setBackgroundResource(R.drawable.dialog_button);
                    buttonCollection.setTextColor(mActivity.getResources().getColor(R.color.dialog_collection_button_collection));
                }
                return false;
            }
        });
        buttonUpdate.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View arg0, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    buttonUpdate.setBackgroundResource(R.drawable.dialog_button_press);
                    buttonUpdate.setTextColor(mActivity.getResources().getColor(R.color.dialog_collection_button_update_press));
                }
                else if(event.getAction()  == MotionEvent.ACTION_UP)
                {
                    buttonUpdate.setBackgroundResource(R.drawable.dialog_button);
                    buttonUpdate.setTextColor(mActivity.getResources().getColor(R.color.dialog_collection_button_update));
                    // Update also needs an activity. It clears the pages, sets ctrlPointUpdata so
                    // the rebuild ends with a points-updated toast, and asks for the count again.
                    if ("".equals(collectionSn))
                    {
                        CreateDialog.getAlertDialog(mActivity, "目前沒有集點活動！",null).show();
                    }
                    else
                    {
                        dialog.dismiss();
                        BaseViewGroup baseViewGroup = (BaseViewGroup) viewCollection.findViewById(R.id.collection_group);
                        LinearLayout layoutSignCollection = (LinearLayout) viewCollection.findViewById(R.id.collection_layout_sign);
                        baseViewGroup.removeAllViews();
                        layoutSignCollection.removeAllViews();
                        ctrlPointUpdata = true;
                        threadGetProductPoint();
                    }
                }
                else
                {
                    buttonUpdate.setBackgroundResource(R.drawable.dialog_button);
                    buttonUpdate.setTextColor(mActivity.getResources().getColor(R.color.dialog_collection_button_update));
                }
                return false;
            }
        });
        buttonRecode.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View arg0, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    buttonRecode.setBackgroundResource(R.drawable.dialog_button_press);
                    buttonRecode.setTextColor(mActivity.getResources().getColor(R.color.dialog_collection_button_recode_press));
                }
                else if(event.getAction()  == MotionEvent.ACTION_UP)
                {
                    buttonRecode.setBackgroundResource(R.drawable.dialog_button);
                    buttonRecode.setTextColor(mActivity.getResources().getColor(R.color.dialog_collection_button_recode));
                    // Records and history open their own screens without checking collectionSn, so
                    // they work from both the card screen and the empty screen.
                    dialog.dismiss();
                    Intent mIntent = new Intent();
                    mIntent.setClass(mActivity, Activity_Collection_Recode.class);
                    startActivity(mIntent);
                }
                else
                {
                    buttonRecode.setBackgroundResource(R.drawable.dialog_button);
                    buttonRecode.setTextColor(mActivity.getResources().getColor(R.color.dialog_collection_button_recode));
                }
                return false;
            }
        });
        buttonHistory.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View arg0, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    buttonHistory.setBackgroundResource(R.drawable.dialog_button_press);
                    buttonHistory.setTextColor(mActivity.getResources().getColor(R.color.dialog_collection_button_history_press));
                }
                else if(event.getAction()  == MotionEvent.ACTION_UP)
                {
                    buttonHistory.setBackgroundResource(R.drawable.dialog_button);
                    buttonHistory.setTextColor(mActivity.getResources().getColor(R.color.dialog_collection_button_history));
                    dialog.dismiss();
                    Intent mIntent = new Intent();
                    mIntent.setClass(mActivity, Activity_Collection_History.class);
                    startActivity(mIntent);
                }
                else
                {
                    buttonHistory.setBackgroundResource(R.drawable.dialog_button);
                    buttonHistory.setTextColor(mActivity.getResources().getColor(R.color.dialog_collection_button_history));
                }
                return false;
            }
        });
        buttonCancel.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View arg0, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    buttonCancel.setBackgroundResource(R.drawable.dialog_button_press);
                    buttonCancel.setTextColor(mActivity.getResources().getColor(R.color.dialog_collection_button_cancel_press));
                }
                else if(event.getAction()  == MotionEvent.ACTION_UP)
                {
                    buttonCancel.setBackgroundResource(R.drawable.dialog_button);
                    buttonCancel.setTextColor(mActivity.getResources().getColor(R.color.dialog_collection_button_cancel));
                    // Cancel only dismisses the menu; the Activity keeps the dialog for the next
                    // showDialog call.
                    dialog.dismiss();
                }
                else
                {
                    buttonCancel.setBackgroundResource(R.drawable.dialog_button);
                    buttonCancel.setTextColor(mActivity.getResources().getColor(R.color.dialog_collection_button_cancel));
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * Only sets up state here. No content view is set until the handler gets the server's answer,
     * and onResume starts that request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Runs on every return to this screen, so activity info and points are reloaded each time, for
     * example after coming back from the login, records or history screens.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        //Check_Member
        SharedPreferences mPrefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        boolean boolLogin = mPrefs.getBoolean("account_login", false);
        // Without the login flag, the login screen opens and Constants.fromActivity records this
        // screen. When this screen resumes again, the same check repeats.
        if (boolLogin)
        {
            threadGetActivityInfo();
        }
        else
        {
            Constants.fromActivity = mActivity;
            Intent mIntent = new Intent();
            mIntent.setClass(mActivity, Activity_Member_FbLogin.class);
            startActivity(mIntent);
        }
    }

    /**
     * Asks the member to confirm a redemption, and only the positive button starts the exchange
     * request. The last cell of each full card page calls this.
     */
    private void dialogReChange()
    {
        DialogInterface.OnClickListener positiveButtonlistener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                threadExchangeMemberPoints();
            }
        };
        DialogInterface.OnClickListener negativeButtonlistener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        };
        CreateDialog.getAlertTwoButtonDialog(mActivity, "是否確定兌換?", null, "兌換", "不兌換", positiveButtonlistener, negativeButtonlistener, false).show();
    }

    /**
     * Wires the function button and the Facebook share image on the card screen. It must run after
     * viewCollection is built, which the handler does just before calling it.
     */
    private void initViewCollectionlistener()
    {
        Button buttonRecord = (Button) viewCollection.findViewById(R.id.collection_button_function);
        ImageView imageViewCollectionFacebook = (ImageView) viewCollection.findViewById(R.id.collection_imageview_facebook);
        buttonRecord.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                showDialog(DialogId.dialogFunction);
            }
        });

        imageViewCollectionFacebook.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Sharing needs a store address. If Constants.web_url is still empty, the store
                // info is fetched first, and its handler message then calls pushCollection;
                // otherwise sharing starts at once. Without a network, only the connection toast
                // is shown.
                if (InternetState.checkInternetAndWifi(mActivity))
                {
                    if ("".equals(Constants.web_url))
                    {
                        threadGetStoreInfo();
                    }
                    else
                    {
                        pushCollection();
                    }
                }
                else
                {
                    handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
                }
            }
        });
    }

    /**
     * The empty screen has only the function button, which opens the same cached menu as the card
     * screen.
     */
    private void initViewCollectonNullListener()
    {
        Button buttonRecord = (Button) viewCollectonNull.findViewById(R.id.collection_null_button_function);
        buttonRecord.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                showDialog(DialogId.dialogFunction);
            }
        });
    }

    /**
     * Logs in to Facebook with the email, read_stream and publish_stream permissions, then opens a
     * feed dialog pre-filled with the activity's title, dates, description and link. The spinner
     * started here stops when login completes or is cancelled. A login or feed error posts
     * msgFacebookFailed, and that handler stops the spinner too.
     */
    private void pushCollection()
    {
        Progress.run(mActivity, "載入中...");
        // Marks the pending login so onActivityResult forwards its result to the SDK.
        facebookFlag = true;
        facebook.authorize(this, new String[] {"email", "read_stream", "publish_stream"}, new Facebook.DialogListener()
        {
            public void onComplete(Bundle values)
            {
                Progress.stop();
                Bundle parameters = new Bundle();
                parameters.putString("access_token", facebook.getAccessToken());
                parameters.putString("name", collectionTitle);
                parameters.putString("caption", startDate + " ~ " + endDate);
                // Link choice: the Facebook page address takes priority; without one, the store
                // web address is used; with neither, the post carries no picture and no link. The
                // picture is only added together with a link.
                if ("".equals(Constants.fb_url))
                {
                    if (!"".equals(Constants.web_url))
                    {
                        parameters.putString("picture", imageURL);
                        parameters.putString("link", Constants.web_url);
                    }
                }
                else
                {
                    parameters.putString("picture", imageURL);
                    parameters.putString("link", Constants.fb_url);
                }
                parameters.putString("description", descriptionContent);
                // Success is reported only when the feed dialog returns a post_id. Completing
                // without one, or cancelling, posts nothing, so no alert appears.
                facebook.dialog(mActivity, "feed", parameters, new Facebook.DialogListener()
                {
                    public void onComplete(Bundle values)
                    {
                        if (values.get("post_id") != null) handler.obtainMessage(MsgHandler.msgFacebookFinished).sendToTarget();
                    }
                    public void onFacebookError(FacebookError e)
                    {
                        handler.obtainMessage(MsgHandler.msgFacebookFailed).sendToTarget();
                    }
                    public void onError(DialogError e)
                    {
                        handler.obtainMessage(MsgHandler.msgFacebookFailed).sendToTarget();
                    }
                    public void onCancel()
                    {
                    }
                });
            }

            public void onFacebookError(FacebookError e)
            {
                handler.obtainMessage(MsgHandler.msgFacebookFailed).sendToTarget();
            }

            public void onError(DialogError e)
            {
                handler.obtainMessage(MsgHandler.msgFacebookFailed).sendToTarget();
            }

            // Cancelling the login only removes the spinner; no alert is shown.
            public void onCancel()
            {
                Progress.stop();
            }
        });
    }

    /**
     * Login can finish in another activity whose result arrives here. The flag is cleared after
     * forwarding, so a later result is not passed to the SDK a second time.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (facebookFlag)
        {
            facebook.authorizeCallback(requestCode, resultCode, data);
            facebookFlag = false;
        }
    }

    /**
     * Called once from onCreate, before onResume, whose requests and dialogs rely on mActivity
     * being set.
     */
    private void init()
    {
        ctrlPointUpdata = false;
        mActivity = this;
        facebook = new Facebook();
    }

    /**
     * Builds one card page per 12 points inside the page container, plus one indicator dot per
     * page in the indicator row. Earned cells show the point image and empty ones show non_point.
     * On a full page the last cell shows the exchange image and opens the redemption prompt. The
     * 10, 9, 8, 6 and 3 cell methods below repeat this pattern with their own layouts.
     */
    private void setTwelveViewGroup()
    {
        SharedPreferences mPrefs = mActivity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        BaseViewGroup baseViewGroup = (BaseViewGroup) viewCollection.findViewById(R.id.collection_group);
        LinearLayout layoutSignCollection = (LinearLayout) viewCollection.findViewById(R.id.collection_layout_sign);
        //取得付數
        pageCount = pointCount / 12;
        // Rounds up and never gives fewer than one page. For example, 0 points gives 1 empty page,
        // 12 gives 1 full page, 13 gives 2 pages (one full, one with a single stamp), and 24 gives
        // 2 full pages.
        if (pageCount == 0 || pointCount % 12 != 0) pageCount += 1;

        // Each pass inflates a fresh page layout, so the cell lookups below find that page's own
        // cells.
        for (int x=0; x<pageCount; x++)
        {
            View collectionViewGroup = View.inflate(mActivity, R.layout.viewgroup_collection_twelve, null);

            LinearLayout layoutCollectionViewGroup = (LinearLayout) collectionViewGroup.findViewById(R.id.collection_viewgroup_layout);
            // Padding scales with the rateX and rateY factors stored in UserData. For example,
            // with rateX 1.5 each side gets 18 px; a factor that was never stored reads as 0 and
            // gives no padding.
            layoutCollectionViewGroup.setPadding((int) (mPrefs.getFloat("rateX", 0) * 12), 0, (int) (mPrefs.getFloat("rateX", 0) * 12), (int) (mPrefs.getFloat("rateY", 0) * 10));
            TableLayout tabLayoutCollectionViewGroup = (TableLayout) collectionViewGroup.findViewById(R.id.collection_tablayout_viewgroup);
            tabLayoutCollectionViewGroup.setPadding((int) (mPrefs.getFloat("rateX", 0) * 0), 0, (int) (mPrefs.getFloat("rateX", 0) * 0), 0);
            ImageView imageViewCollection1 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_twelve1);
            ImageView imageViewCollection2 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_twelve2);
            ImageView imageViewCollection3 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_twelve3);
            ImageView imageViewCollection4 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_twelve4);
            ImageView imageViewCollection5 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_twelve5);
            ImageView imageViewCollection6 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_twelve6);
            ImageView imageViewCollection7 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_twelve7);
            ImageView imageViewCollection8 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_twelve8);
            ImageView imageViewCollection9 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_twelve9);
            ImageView imageViewCollection10 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_twelve10);
            ImageView imageViewCollection11 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_twelve11);
            ImageView imageViewCollection12 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_twelve12);

            //圖像控制
            if ((x == pageCount-1 && pointCount % 12 != 0) || pointCount == 0)
            {
                //未滿一付
                imageViewCollection1.setImageResource(R.drawable.non_point);
                // This branch handles a partial or empty page: the last page when the count is not
                // a multiple of 12, or any page when there are no points. All cells start empty,
                // and then the first pointCount % 12 are stamped. For example, 17 points stamps
                // cells 1 to 5 of page two, and 0 points gives remainder 0, so no cell is stamped.
                imageViewCollection2.setImageResource(R.drawable.non_point);
                imageViewCollection3.setImageResource(R.drawable.non_point);
                imageViewCollection4.setImageResource(R.drawable.non_point);
                imageViewCollection5.setImageResource(R.drawable.non_point);
                imageViewCollection6.setImageResource(R.drawable.non_point);
                imageViewCollection7.setImageResource(R.drawable.non_point);
                imageViewCollection8.setImageResource(R.drawable.non_point);
                imageViewCollection9.setImageResource(R.drawable.non_point);
                imageViewCollection10.setImageResource(R.drawable.non_point);
                imageViewCollection11.setImageResource(R.drawable.non_point);
                imageViewCollection12.setImageResource(R.drawable.non_point);
                switch (pointCount % 12)
                {
                    case 1:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        break;
                    case 2:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point); break;
                    case 3:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        break;
                    case 4:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point); break;
                    case 5:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point); break;
                    case 6:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point);
                        imageViewCollection6.setImageResource(R.drawable.point); break;
                    case 7:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point);
                        imageViewCollection6.setImageResource(R.drawable.point);
                        imageViewCollection7.setImageResource(R.drawable.point);
                        break;
                    case 8:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point);
                        imageViewCollection6.setImageResource(R.drawable.point);
                        imageViewCollection7.setImageResource(R.drawable.point);
                        imageViewCollection8.setImageResource(R.drawable.point);
                        break;
                    case 9:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point);
                        imageViewCollection6.setImageResource(R.drawable.point);
                        imageViewCollection7.setImageResource(R.drawable.point);
                        imageViewCollection8.setImageResource(R.drawable.point);
                        imageViewCollection9.setImageResource(R.drawable.point);
                        break;
                    case 10:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point);
                        imageViewCollection6.setImageResource(R.drawable.point);
                        imageViewCollection7.setImageResource(R.drawable.point);
                        imageViewCollection8.setImageResource(R.drawable.point);
                        imageViewCollection9.setImageResource(R.drawable.point);
                        imageViewCollection10.setImageResource(R.drawable.point);
                        break;
                    case 11:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point);
                        imageViewCollection6.setImageResource(R.drawable.point);
                        imageViewCollection7.setImageResource(R.drawable.point);
                        imageViewCollection8.setImageResource(R.drawable.point);
                        imageViewCollection9.setImageResource(R.drawable.point);
                        imageViewCollection10.setImageResource(R.drawable.point);
                        imageViewCollection11.setImageResource(R.drawable.point);
                        break;
                    default:
                        break;
                }
                // Disabling the twelfth cell keeps its click listener, added below, from firing,
                // so a partial page cannot start a redemption.
                imageViewCollection12.setEnabled(false);
            }
            else
            {
                // Full page: all eleven earned cells are stamped, and the twelfth shows the
                // exchange image and stays enabled.
                imageViewCollection1.setImageResource(R.drawable.point);
                imageViewCollection2.setImageResource(R.drawable.point);
                imageViewCollection3.setImageResource(R.drawable.point);
                imageViewCollection4.setImageResource(R.drawable.point);
                imageViewCollection5.setImageResource(R.drawable.point);
                imageViewCollection6.setImageResource(R.drawable.point);
                imageViewCollection7.setImageResource(R.drawable.point);
                imageViewCollection8.setImageResource(R.drawable.point);
                imageViewCollection9.setImageResource(R.drawable.point);
                imageViewCollection10.setImageResource(R.drawable.point);
                imageViewCollection11.setImageResource(R.drawable.point);
                imageViewCollection12.setImageResource(R.drawable.exchange_point);
            }
            //放置到 BaseViewGroup
            baseViewGroup.addView(collectionViewGroup);

            //LinearLayout的圖(記數)
            ImageView imageViewCollection = new ImageView(mActivity);
            // Dots are square, 25 times rateX in px, truncated to an int; for example, 37 px at
            // rateX 1.5. The right padding of 10 times rateX spaces them apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(mPrefs.getFloat("rateX", 0) * 25),(int)(mPrefs.getFloat("rateX", 0) * 25));
            // Only the dot whose index equals countViewGroup, which the handler sets to 0, gets
            // the current-page icon.
            if (x == this.countViewGroup)
            {
                imageViewCollection.setImageResource(R.drawable.icon_collect01c);//當前
            }
            else
            {
                imageViewCollection.setImageResource(R.drawable.icon_collect01);//未當前
            }
            imageViewCollection.setPadding(0, 0, (int) (mPrefs.getFloat("rateX", 0) * 10), 0);
            // Each dot's id is its page index, so imageId collects 0, 1, 2 and so on in page
            // order.
            imageViewCollection.setId(x);
            imageId.add(imageViewCollection.getId());//加入ArrayList
            layoutSignCollection.addView(imageViewCollection, params);

            //放置按鈕
            imageViewCollection12.setOnClickListener(new View.OnClickListener()
            {
                // Every page's last cell gets this listener, but it responds only where that cell
                // was left enabled, which means on full pages.
                public void onClick(View v)
                {
                    dialogReChange();
                }
            });
        }
    }

    /**
     * Ten-cell variant with the same construction as the twelve-cell card. For example, 25 points
     * gives 3 pages, and the third has 5 stamps.
     */
    private void setTenViewGroup()
    {
        SharedPreferences mPrefs = this.mActivity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        BaseViewGroup baseViewGroup = (BaseViewGroup) viewCollection.findViewById(R.id.collection_group);
        LinearLayout layoutSignCollection = (LinearLayout) viewCollection.findViewById(R.id.collection_layout_sign);
        pageCount = pointCount / 10;
        // Rounds up with a minimum of one page: 10 points fills exactly one page, and 11 adds a
        // second page with one stamp.
        if (pageCount == 0 || pointCount % 10 != 0) pageCount += 1;

        for (int x=0; x<pageCount; x++)
        {
            View collectionViewGroup = View.inflate(mActivity, R.layout.viewgroup_collection_ten, null);

            LinearLayout layoutCollectionViewGroup = (LinearLayout) collectionViewGroup.findViewById(R.id.collection_viewgroup_layout);
            layoutCollectionViewGroup.setPadding((int) (mPrefs.getFloat("rateX", 0) * 12), 0, (int) (mPrefs.getFloat("rateX", 0) * 12), (int) (mPrefs.getFloat("rateY", 0) * 10));
            TableLayout tabLayoutCollectionViewGroup = (TableLayout) collectionViewGroup.findViewById(R.id.collection_tablayout_viewgroup);
            tabLayoutCollectionViewGroup.setPadding((int) (mPrefs.getFloat("rateX", 0) * 0), 0, (int) (mPrefs.getFloat("rateX", 0) * 0), 0);
            ImageView imageViewCollection1 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_ten1);
            ImageView imageViewCollection2 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_ten2);
            ImageView imageViewCollection3 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_ten3);
            ImageView imageViewCollection4 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_ten4);
            ImageView imageViewCollection5 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_ten5);
            ImageView imageViewCollection6 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_ten6);
            ImageView imageViewCollection7 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_ten7);
            ImageView imageViewCollection8 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_ten8);
            ImageView imageViewCollection9 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_ten9);
            ImageView imageViewCollection10 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_ten10);

            //圖像控制
            if ((x == pageCount-1 && pointCount % 10 != 0) || pointCount == 0)
            {
                //未滿一付
                imageViewCollection1.setImageResource(R.drawable.non_point);
                // Partial or empty page: all ten cells are reset to non_point, then the first
                // pointCount % 10 are stamped.
                imageViewCollection2.setImageResource(R.drawable.non_point);
                imageViewCollection3.setImageResource(R.drawable.non_point);
                imageViewCollection4.setImageResource(R.drawable.non_point);
                imageViewCollection5.setImageResource(R.drawable.non_point);
                imageViewCollection6.setImageResource(R.drawable.non_point);
                imageViewCollection7.setImageResource(R.drawable.non_point);
                imageViewCollection8.setImageResource(R.drawable.non_point);
                imageViewCollection9.setImageResource(R.drawable.non_point);
                imageViewCollection10.setImageResource(R.drawable.non_point);
                switch (pointCount % 10)
                {
                    case 1:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        break;
                    case 2:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point); break;
                    case 3:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        break;
                    case 4:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point); break;
                    case 5:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point); break;
                    case 6:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point);
                        imageViewCollection6.setImageResource(R.drawable.point); break;
                    case 7:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point);
                        imageViewCollection6.setImageResource(R.drawable.point);
                        imageViewCollection7.setImageResource(R.drawable.point);
                        break;
                    case 8:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point);
                        imageViewCollection6.setImageResource(R.drawable.point);
                        imageViewCollection7.setImageResource(R.drawable.point);
                        imageViewCollection8.setImageResource(R.drawable.point);
                        break;
                    case 9:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point);
                        imageViewCollection6.setImageResource(R.drawable.point);
                        imageViewCollection7.setImageResource(R.drawable.point);
                        imageViewCollection8.setImageResource(R.drawable.point);
                        imageViewCollection9.setImageResource(R.drawable.point);
                        break;
                    default:
                        break;
                }
                // The tenth cell is disabled so that its redemption listener cannot fire on a page
                // that is not yet full.
                imageViewCollection10.setEnabled(false);
            }
            else
            {
                // Full page: nine stamps plus the enabled exchange cell.
                imageViewCollection1.setImageResource(R.drawable.point);
                imageViewCollection2.setImageResource(R.drawable.point);
                imageViewCollection3.setImageResource(R.drawable.point);
                imageViewCollection4.setImageResource(R.drawable.point);
                imageViewCollection5.setImageResource(R.drawable.point);
                imageViewCollection6.setImageResource(R.drawable.point);
                imageViewCollection7.setImageResource(R.drawable.point);
                imageViewCollection8.setImageResource(R.drawable.point);
                imageViewCollection9.setImageResource(R.drawable.point);
                imageViewCollection10.setImageResource(R.drawable.exchange_point);
            }
            //放置到 BaseViewGroup
            baseViewGroup.addView(collectionViewGroup);

            //LinearLayout的圖(記數)
            ImageView imageViewCollection = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(mPrefs.getFloat("rateX", 0) * 25),(int)(mPrefs.getFloat("rateX", 0) * 25));

            // Highlights the dot for page countViewGroup, which is the first page after each
            // rebuild.
            if (x == this.countViewGroup)
            {
                imageViewCollection.setImageResource(R.drawable.icon_collect01c);//當前
            }
            else
            {
                imageViewCollection.setImageResource(R.drawable.icon_collect01);//未當前
            }
            imageViewCollection.setPadding(0, 0, (int) (mPrefs.getFloat("rateX", 0) * 10), 0);
            imageViewCollection.setId(x);
            imageId.add(imageViewCollection.getId());//加入ArrayList
            layoutSignCollection.addView(imageViewCollection, params);

            //放置按鈕
            imageViewCollection10.setOnClickListener(new View.OnClickListener()
            {
                // Opens the redemption prompt from an enabled tenth cell, that is, only from full
                // pages.
                public void onClick(View v)
                {
                    dialogReChange();
                }
            });
        }
    }

    /**
     * Nine-cell variant. For example, 18 points gives exactly 2 full pages, each with an active
     * exchange cell and no extra empty page.
     */
    private void setNineViewGroup()
    {
        SharedPreferences mPrefs = this.mActivity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        BaseViewGroup baseViewGroup = (BaseViewGroup) viewCollection.findViewById(R.id.collection_group);
        LinearLayout layoutSignCollection = (LinearLayout) viewCollection.findViewById(R.id.collection_layout_sign);
        pageCount = pointCount / 9;
        // 9 / 9 is 1 with remainder 0, so a count of 9 stays at 1 page; 10 points becomes 2 pages.
        if (pageCount == 0 || pointCount % 9 != 0) pageCount += 1;

        for (int x=0; x<pageCount; x++)
        {
            View collectionViewGroup = View.inflate(mActivity, R.layout.viewgroup_collection_nine, null);

            LinearLayout layoutCollectionViewGroup = (LinearLayout) collectionViewGroup.findViewById(R.id.collection_viewgroup_layout);
            layoutCollectionViewGroup.setPadding((int) (mPrefs.getFloat("rateX", 0) * 12), 0, (int) (mPrefs.getFloat("rateX", 0) * 12), (int) (mPrefs.getFloat("rateY", 0) * 10));
            TableLayout tablayoutCollectionViewGroup = (TableLayout) collectionViewGroup.findViewById(R.id.collection_tablayout_viewgroup);
            tablayoutCollectionViewGroup.setPadding((int) (mPrefs.getFloat("rateX", 0) * 0), 0, (int) (mPrefs.getFloat("rateX", 0) * 0), 0);
            ImageView imageViewCollection1 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_nine1);
            ImageView imageViewCollection2 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_nine2);
            ImageView imageViewCollection3 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_nine3);
            ImageView imageViewCollection4 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_nine4);
            ImageView imageViewCollection5 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_nine5);
            ImageView imageViewCollection6 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_nine6);
            ImageView imageViewCollection7 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_nine7);
            ImageView imageViewCollection8 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_nine8);
            ImageView imageViewCollection9 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_nine9);

            //圖像控制
            if ((x == pageCount-1 && pointCount % 9 != 0) || pointCount == 0)
            {
                //未滿一付
                imageViewCollection1.setImageResource(R.drawable.non_point);
                // Partial or empty page: all nine cells are reset, then the first pointCount % 9
                // are stamped.
                imageViewCollection2.setImageResource(R.drawable.non_point);
                imageViewCollection3.setImageResource(R.drawable.non_point);
                imageViewCollection4.setImageResource(R.drawable.non_point);
                imageViewCollection5.setImageResource(R.drawable.non_point);
                imageViewCollection6.setImageResource(R.drawable.non_point);
                imageViewCollection7.setImageResource(R.drawable.non_point);
                imageViewCollection8.setImageResource(R.drawable.non_point);
                imageViewCollection9.setImageResource(R.drawable.non_point);
                switch (pointCount % 9)
                {
                    case 1:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        break;
                    case 2:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point); break;
                    case 3:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        break;
                    case 4:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point); break;
                    case 5:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point); break;
                    case 6:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point);
                        imageViewCollection6.setImageResource(R.drawable.point); break;
                    case 7:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point);
                        imageViewCollection6.setImageResource(R.drawable.point);
                        imageViewCollection7.setImageResource(R.drawable.point);
                        break;
                    case 8:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point);
                        imageViewCollection6.setImageResource(R.drawable.point);
                        imageViewCollection7.setImageResource(R.drawable.point);
                        imageViewCollection8.setImageResource(R.drawable.point);
                        break;
                    default:
                        break;
                }
                // Blocks redemption from the ninth cell of a partial page.
                imageViewCollection9.setEnabled(false);
            }
            else
            {
                // Full page: eight stamps and the exchange cell.
                imageViewCollection1.setImageResource(R.drawable.point);
                imageViewCollection2.setImageResource(R.drawable.point);
                imageViewCollection3.setImageResource(R.drawable.point);
                imageViewCollection4.setImageResource(R.drawable.point);
                imageViewCollection5.setImageResource(R.drawable.point);
                imageViewCollection6.setImageResource(R.drawable.point);
                imageViewCollection7.setImageResource(R.drawable.point);
                imageViewCollection8.setImageResource(R.drawable.point);
                imageViewCollection9.setImageResource(R.drawable.exchange_point);
            }
            //放置到 BaseViewGroup
            baseViewGroup.addView(collectionViewGroup);

            //LinearLayout的圖(記數)
            ImageView imageViewCollection = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(mPrefs.getFloat("rateX", 0) * 25),(int)(mPrefs.getFloat("rateX", 0) * 25));

            // The current-page icon goes to the first dot, because countViewGroup is reset to 0
            // before each build.
            if (x == this.countViewGroup)
            {
                imageViewCollection.setImageResource(R.drawable.icon_collect01c);//當前
            }
            else
            {
                imageViewCollection.setImageResource(R.drawable.icon_collect01);//未當前
            }
            imageViewCollection.setPadding(0, 0, (int) (mPrefs.getFloat("rateX", 0) * 10), 0);
            imageViewCollection.setId(x);
            imageId.add(imageViewCollection.getId());//加入ArrayList
            layoutSignCollection.addView(imageViewCollection, params);

            //放置按鈕
            imageViewCollection9.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialogReChange();
                }
            });
        }
    }

    /**
     * Eight-cell variant built from the viewgroup_collection_eight_ layout. For example, 7 points
     * gives 1 page with 7 stamps and a disabled eighth cell.
     */
    private void setEightViewGroup()
    {
        SharedPreferences mPrefs = this.mActivity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        BaseViewGroup baseViewGroup = (BaseViewGroup) viewCollection.findViewById(R.id.collection_group);
        LinearLayout layoutSignCollection = (LinearLayout) viewCollection.findViewById(R.id.collection_layout_sign);
        pageCount = pointCount / 8;
        // 7 / 8 is 0, so the zero-page case adds one and the member still sees a card; 16 points
        // gives 2 full pages.
        if (pageCount == 0 || pointCount % 8 != 0) pageCount += 1;

        for (int x=0; x<pageCount; x++)
        {
            View collectionViewGroup = View.inflate(mActivity, R.layout.viewgroup_collection_eight_, null);

            LinearLayout layoutCollectionViewGroup = (LinearLayout) collectionViewGroup.findViewById(R.id.collection_viewgroup_layout);
            layoutCollectionViewGroup.setPadding((int) (mPrefs.getFloat("rateX", 0) * 12), 0, (int) (mPrefs.getFloat("rateX", 0) * 12), (int) (mPrefs.getFloat("rateY", 0) * 10));
            TableLayout tablayoutCollectionViewGroup = (TableLayout) collectionViewGroup.findViewById(R.id.collection_tablayout_viewgroup);
            tablayoutCollectionViewGroup.setPadding((int) (mPrefs.getFloat("rateX", 0) * 0), 0, (int) (mPrefs.getFloat("rateX", 0) * 0), 0);
            ImageView imageViewCollection1 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_eight1);
            ImageView imageViewCollection2 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_eight2);
            ImageView imageViewCollection3 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_eight3);
            ImageView imageViewCollection4 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_eight4);
            ImageView imageViewCollection5 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_eight5);
            ImageView imageViewCollection6 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_eight6);
            ImageView imageViewCollection7 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_eight7);
            ImageView imageViewCollection8 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_eight8);

            //圖像控制
            if ((x == pageCount-1 && pointCount % 8 != 0) || pointCount == 0)
            {
                //未滿一付
                imageViewCollection1.setImageResource(R.drawable.non_point);
                // Partial or empty page: all eight cells are reset, then the first pointCount % 8
                // are stamped.
                imageViewCollection2.setImageResource(R.drawable.non_point);
                imageViewCollection3.setImageResource(R.drawable.non_point);
                imageViewCollection4.setImageResource(R.drawable.non_point);
                imageViewCollection5.setImageResource(R.drawable.non_point);
                imageViewCollection6.setImageResource(R.drawable.non_point);
                imageViewCollection7.setImageResource(R.drawable.non_point);
                imageViewCollection8.setImageResource(R.drawable.non_point);
                switch (pointCount % 8)
                {
                    case 1:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        break;
                    case 2:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point); break;
                    case 3:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        break;
                    case 4:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point); break;
                    case 5:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point); break;
                    case 6:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point);
                        imageViewCollection6.setImageResource(R.drawable.point); break;
                    case 7:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point);
                        imageViewCollection6.setImageResource(R.drawable.point);
                        imageViewCollection7.setImageResource(R.drawable.point);
                        break;
                    default:
                        break;
                }
                // Keeps the redemption listener from firing on a partial page.
                imageViewCollection8.setEnabled(false);
            }
            else
            {
                // Full page: seven stamps and the exchange cell.
                imageViewCollection1.setImageResource(R.drawable.point);
                imageViewCollection2.setImageResource(R.drawable.point);
                imageViewCollection3.setImageResource(R.drawable.point);
                imageViewCollection4.setImageResource(R.drawable.point);
                imageViewCollection5.setImageResource(R.drawable.point);
                imageViewCollection6.setImageResource(R.drawable.point);
                imageViewCollection7.setImageResource(R.drawable.point);
                imageViewCollection8.setImageResource(R.drawable.exchange_point);
            }
            //放置到 BaseViewGroup
            baseViewGroup.addView(collectionViewGroup);

            //LinearLayout的圖(記數)
            ImageView imageViewCollection = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(mPrefs.getFloat("rateX", 0) * 25),(int)(mPrefs.getFloat("rateX", 0) * 25));

            // The first page's dot is highlighted after each rebuild.
            if (x == this.countViewGroup)
            {
                imageViewCollection.setImageResource(R.drawable.icon_collect01c);//當前
            }
            else
            {
                imageViewCollection.setImageResource(R.drawable.icon_collect01);//未當前
            }
            imageViewCollection.setPadding(0, 0, (int) (mPrefs.getFloat("rateX", 0) * 10), 0);
            imageViewCollection.setId(x);
            imageId.add(imageViewCollection.getId());//加入ArrayList
            layoutSignCollection.addView(imageViewCollection, params);

            //放置按鈕
            imageViewCollection8.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialogReChange();
                }
            });
        }
    }

    /**
     * Six-cell variant. For example, 14 points gives 3 pages: two full and one with 2 stamps.
     */
    private void setSixViewGroup()
    {
        SharedPreferences mPrefs = mActivity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        BaseViewGroup baseViewGroup = (BaseViewGroup) viewCollection.findViewById(R.id.collection_group);
        LinearLayout layoutSignCollection = (LinearLayout) viewCollection.findViewById(R.id.collection_layout_sign);
        //取得付數
        pageCount = pointCount / 6;
        // 14 / 6 is 2 with remainder 2, so one more page is added for the leftover stamps; 12
        // points stays at 2 pages.
        if (pageCount == 0 || pointCount % 6 != 0) pageCount += 1;

        for (int x=0; x<pageCount; x++)
        {
            View collectionViewGroup = View.inflate(mActivity, R.layout.viewgroup_collection_six, null);

            LinearLayout layoutCollectionViewGroup = (LinearLayout) collectionViewGroup.findViewById(R.id.collection_viewgroup_layout);
            // Same rateX and rateY padding as the other card sizes.
            layoutCollectionViewGroup.setPadding((int) (mPrefs.getFloat("rateX", 0) * 12), 0, (int) (mPrefs.getFloat("rateX", 0) * 12), (int) (mPrefs.getFloat("rateY", 0) * 10));
            TableLayout tabLayoutCollectionViewGroup = (TableLayout) collectionViewGroup.findViewById(R.id.collection_tablayout_viewgroup);
            tabLayoutCollectionViewGroup.setPadding((int) (mPrefs.getFloat("rateX", 0) * 0), 0, (int) (mPrefs.getFloat("rateX", 0) * 0), 0);
            ImageView imageViewCollection1 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_six1);
            ImageView imageViewCollection2 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_six2);
            ImageView imageViewCollection3 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_six3);
            ImageView imageViewCollection4 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_six4);
            ImageView imageViewCollection5 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_six5);
            ImageView imageViewCollection6 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_six6);

            //圖像控制
            if ((x == pageCount-1 && pointCount % 6 != 0) || pointCount == 0)
            {
                //未滿一付
                imageViewCollection1.setImageResource(R.drawable.non_point);
                imageViewCollection2.setImageResource(R.drawable.non_point);
                imageViewCollection3.setImageResource(R.drawable.non_point);
                imageViewCollection4.setImageResource(R.drawable.non_point);
                imageViewCollection5.setImageResource(R.drawable.non_point);
                imageViewCollection6.setImageResource(R.drawable.non_point);
                // The first pointCount % 6 cells are stamped on a partial page; a remainder of 0
                // only occurs here when there are no points, and then nothing is stamped.
                switch (pointCount % 6)
                {
                    case 1:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        break;
                    case 2:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point); break;
                    case 3:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        break;
                    case 4:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point); break;
                    case 5:
                        imageViewCollection1.setImageResource(R.drawable.point);
                        imageViewCollection2.setImageResource(R.drawable.point);
                        imageViewCollection3.setImageResource(R.drawable.point);
                        imageViewCollection4.setImageResource(R.drawable.point);
                        imageViewCollection5.setImageResource(R.drawable.point); break;
                    default:
                        break;
                }
                // Blocks redemption from the sixth cell of a partial page.
                imageViewCollection6.setEnabled(false);
            }
            else
            {
                // Full page: five stamps and the exchange cell.
                imageViewCollection1.setImageResource(R.drawable.point);
                imageViewCollection2.setImageResource(R.drawable.point);
                imageViewCollection3.setImageResource(R.drawable.point);
                imageViewCollection4.setImageResource(R.drawable.point);
                imageViewCollection5.setImageResource(R.drawable.point);
                imageViewCollection6.setImageResource(R.drawable.exchange_point);
            }
            //放置到 BaseViewGroup
            baseViewGroup.addView(layoutCollectionViewGroup);

            //LinearLayout的圖(記數)
            ImageView imageViewCollection = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(mPrefs.getFloat("rateX", 0) * 25),(int)(mPrefs.getFloat("rateX", 0) * 25));
            // The first page's dot gets the current icon.
            if (x == this.countViewGroup)
            {
                imageViewCollection.setImageResource(R.drawable.icon_collect01c);//當前
            }
            else
            {
                imageViewCollection.setImageResource(R.drawable.icon_collect01);//未當前
            }
            imageViewCollection.setPadding(0, 0, (int) (mPrefs.getFloat("rateX", 0) * 10), 0);
            // The dot id is the page index, added to imageId in page order.
            imageViewCollection.setId(x);
            imageId.add(imageViewCollection.getId());//加入ArrayList
            layoutSignCollection.addView(imageViewCollection, params);

            //放置按鈕
            imageViewCollection6.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialogReChange();
                }
            });
        }
    }

    /**
     * Three-cell variant. Pages are inserted at index x, which matches appending because the
     * handler empties the container first and the pages are added in order.
     */
    private void setThirdViewGroup()
    {
        SharedPreferences mPrefs = mActivity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        BaseViewGroup baseViewGroup = (BaseViewGroup) viewCollection.findViewById(R.id.collection_group);
        LinearLayout layoutSignCollection = (LinearLayout) viewCollection.findViewById(R.id.collection_layout_sign);
        //取得付數
        pageCount = pointCount / 3;
        // For example, 4 points gives 4 / 3 = 1 with remainder 1, so 2 pages, the second with one
        // stamp.
        if (pageCount == 0 || pointCount % 3 != 0) pageCount += 1;

        for (int x=0; x<pageCount; x++)
        {
            View collectionViewGroup = View.inflate(mActivity, R.layout.viewgroup_collection_third, null);

            LinearLayout layoutCollectionViewGroup = (LinearLayout) collectionViewGroup.findViewById(R.id.collection_viewgroup_layout);
            layoutCollectionViewGroup.setPadding((int) (mPrefs.getFloat("rateX", 0) * 12), 0, (int) (mPrefs.getFloat("rateX", 0) * 12), (int) (mPrefs.getFloat("rateY", 0) * 10));
            TableLayout tabLayoutCollectionViewGroup = (TableLayout) collectionViewGroup.findViewById(R.id.collection_tablayout_viewgroup);
            tabLayoutCollectionViewGroup.setPadding((int) (mPrefs.getFloat("rateX", 0) * 0), 0, (int) (mPrefs.getFloat("rateX", 0) * 0), 0);
            ImageView imageViewCollectionThird1 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_third1);
            ImageView imageViewCollectionThird2 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_third2);
            ImageView imageViewCollectionThird3 = (ImageView) layoutCollectionViewGroup.findViewById(R.id.collection_imageview_third3);

            //圖像控制
            if ((x == pageCount-1 && pointCount % 3 != 0) || pointCount == 0)
            {
                //未滿一付
                imageViewCollectionThird1.setImageResource(R.drawable.non_point);
                // Partial or empty page: all three cells are reset, then up to two are stamped
                // from pointCount % 3.
                imageViewCollectionThird2.setImageResource(R.drawable.non_point);
                imageViewCollectionThird3.setImageResource(R.drawable.non_point);
                switch (pointCount % 3)
                {
                    case 1:
                        imageViewCollectionThird1.setImageResource(R.drawable.point);
                        break;
                    case 2:
                        imageViewCollectionThird1.setImageResource(R.drawable.point);
                        imageViewCollectionThird2.setImageResource(R.drawable.point); break;
                    default:
                        break;
                }
                // The third cell is disabled so that a partial page cannot be redeemed.
                imageViewCollectionThird3.setEnabled(false);
            }
            else
            {
                // Full page: two stamps and the exchange cell.
                imageViewCollectionThird1.setImageResource(R.drawable.point);
                imageViewCollectionThird2.setImageResource(R.drawable.point);
                imageViewCollectionThird3.setImageResource(R.drawable.exchange_point);
            }
            baseViewGroup.addView(collectionViewGroup, x);

            //LinearLayout的圖(記數)
            ImageView imageViewCollection = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(mPrefs.getFloat("rateX", 0) * 25),(int)(mPrefs.getFloat("rateX", 0) * 25));
            // Highlights the dot of page countViewGroup, which is the first page after a rebuild.
            if (x == this.countViewGroup)
            {
                imageViewCollection.setImageResource(R.drawable.icon_collect01c);//當前
            }
            else
            {
                imageViewCollection.setImageResource(R.drawable.icon_collect01);//未當前
            }
            imageViewCollection.setPadding(0, 0, (int) (mPrefs.getFloat("rateX", 0) * 10), 0);
            imageViewCollection.setId(x);
            imageId.add(imageViewCollection.getId());//加入ArrayList
            layoutSignCollection.addView(imageViewCollection, params);

            //放置按鈕
            imageViewCollectionThird3.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialogReChange();
                }
            });
        }
    }

    /**
     * Fetches the store's web and Facebook page addresses on a worker thread and caches them in
     * Constants. On success the handler calls pushCollection, so sharing continues without another
     * tap. Later taps skip this request while web_url is non-empty.
     */
    private void threadGetStoreInfo()
    {
        Progress.run(mActivity, "讀取中...");
        new Thread()
        {
            public void run()
            {
                // Connectivity is checked again on the worker thread; without it, only
                // msgInternetFail is posted.
                if (InternetState.checkInternetAndWifi(mActivity))
                {
                    Api api = new Api();
                    HttpResponse response;
                    // The server domain is looked up under the FacebookId value as it is, plus
                    // _ServerDomain, so unlike the code-class lookup in the dialogs, a _Test
                    // marker is kept here.
                    String strUrl = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain") + PropertiesUtil.getProperties("ap", "strGetStoreInfo");
                    Log.d("WEI", strUrl);
                    try
                    {
                        response = api.getResponse(strUrl);
                        if (InternetState.state(response))
                        {
                            String strResult = EntityUtils.toString(response.getEntity());
                            Log.d("WEI",strResult);
                            JSONObject jsonObject = new JSONObject(strResult);
                            if ("Success".equals(api.checkValue(jsonObject, "status")))
                            {
                                Constants.web_url = api.checkValue(jsonObject, "web_site");
                                Constants.fb_url = api.checkValue(jsonObject, "fb_site");
                                // Removes the ?ref=stream and ?fref=ts suffixes from the Facebook
                                // page address before it is used as the post link.
                                Constants.fb_url = Constants.fb_url.replace("?ref=stream", "");
                                Constants.fb_url = Constants.fb_url.replace("?fref=ts", "");
                                handler.obtainMessage(MsgHandler.msgGetStoreInfo).sendToTarget();
                            }
                            else
                            {
                                handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();
                            }
                        }
                        else
                        {
                            handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
                        }
                    }
                    catch (ClientProtocolException e)
                    {
                        // ClientProtocolException is a subclass of IOException, so its catch must
                        // come first. Protocol errors show the server connection toast, while
                        // other I/O errors show the timeout toast.
                        e.printStackTrace();
                        handler.obtainMessage(MsgHandler.msgClientServerFail).sendToTarget();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
                    }
                    catch (JSONException e)
                    {
                        // Malformed JSON shows the data parse error toast.
                        e.printStackTrace();
                        handler.obtainMessage(MsgHandler.msgDataFailed).sendToTarget();
                    }
                }
                else
                {
                    handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Redeems a full card by sending the account id, activity serial and device id. On success it
     * stores the two exchange codes and posts msgExchangeMemberPoints, which rebuilds and shows
     * the code dialog. Any other status stores return_code and posts msgFailed.
     */
    private void threadExchangeMemberPoints()
    {
        Progress.run(mActivity, "兌換中...");
        new Thread()
        {
            public void run()
            {
                if (InternetState.checkInternetAndWifi(mActivity))
                {
                    // Cleared first, so a return_code left by an earlier failure is not read as
                    // this request's result.
                    return_code = "";
                    Api api = new Api();
                    HttpResponse response;
                    SharedPreferences mPrefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);
                    String strAccountId = mPrefs.getString("account_id", "");
                    //取得手機的裝置ID
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    // The device id comes from InternetState.deviceId and is sent with the stored
                    // account id; an account id that was never stored is sent as an empty value.
                    String strIMEI = InternetState.deviceId(telephonyManager);
                    String strUrl = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain") + PropertiesUtil.getProperties("ap", "strExchangeMemberPoints") + "?account=" + strAccountId + "&activity_sn=" + collectionSn + "&device_id=" + strIMEI;
                    Log.d("WEI", strUrl);
                    try
                    {
                        response = api.getResponse(strUrl);
                        if (InternetState.state(response))
                        {
                            String strResult = EntityUtils.toString(response.getEntity());
                            Log.d("WEI",strResult);
                            JSONObject jsonObject = new JSONObject(strResult);
                            if ("Success".equals(api.checkValue(jsonObject, "status")))
                            {
                                // Both codes are written before the message is posted, so the
                                // dialog the handler builds sees the new values.
                                strCode1 = api.checkValue(jsonObject, "exchange_code1");
                                strCode2 = api.checkValue(jsonObject, "exchange_code2");
                                handler.obtainMessage(MsgHandler.msgExchangeMemberPoints).sendToTarget();
                            }
                            else
                            {
                                return_code = api.checkValue(jsonObject, "return_code");
                                handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();
                            }
                        }
                        else
                        {
                            handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
                        }
                    }
                    catch (ClientProtocolException e)
                    {
                        e.printStackTrace();
                        handler.obtainMessage(MsgHandler.msgClientServerFail).sendToTarget();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        handler.obtainMessage(MsgHandler.msgDataFailed).sendToTarget();
                    }
                }
                else
                {
                    handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Fetches the member's point total for collectionSn; on success pointCount is stored and the
     * handler rebuilds the pages. The dialog and update callers clear the pages before calling
     * this; the call from the activity-info handler does not, and the handler clears them in every
     * case.
     */
    private void threadGetProductPoint()
    {
        Progress.run(mActivity, "讀取中...");
        new Thread()
        {
            public void run()
            {
                if (InternetState.checkInternetAndWifi(mActivity))
                {
                    // Reset so that a failure without a code shows a toast instead of logging the
                    // member out.
                    return_code = "";
                    Api api = new Api();
                    HttpResponse response;

                    SharedPreferences mPrefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);
                    String strAccountId = mPrefs.getString("account_id", "");
                    //取得手機的裝置ID
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    String strIMEI = InternetState.deviceId(telephonyManager);
                    String strUrl = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain") + PropertiesUtil.getProperties("ap", "strMemberPoints") + "?" +
                            "account=" + strAccountId +
                            "&activity_sn=" + collectionSn +
                            "&device_id=" + strIMEI;
                    Log.d("WEI", strUrl);
                    try
                    {
                        response = api.getResponse(strUrl);
                        if (InternetState.state(response))
                        {
                            String strResult = EntityUtils.toString(response.getEntity());
                            Log.d("WEI",strResult);
                            JSONObject jsonObject = new JSONObject(strResult);
                            if ("Success".equals(api.checkValue(jsonObject, "status")))
                            {
                                // points is read with getString, so a missing key throws
                                // JSONException and shows the data error toast.
                                pointCount = Integer.valueOf(jsonObject.getString("points"));
                                handler.obtainMessage(MsgHandler.msgGetProductPoint).sendToTarget();
                            }
                            else
                            {
                                return_code = api.checkValue(jsonObject, "return_code");
                                handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();
                            }
                        }
                        else
                        {
                            handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
                        }
                    }
                    catch (ClientProtocolException e)
                    {
                        e.printStackTrace();
                        handler.obtainMessage(MsgHandler.msgClientServerFail).sendToTarget();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        handler.obtainMessage(MsgHandler.msgDataFailed).sendToTarget();
                    }
                }
                else
                {
                    handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * First request on each resume: gets the current activity for the account and decides which
     * screen appears. An empty activity_sn posts msgViewCollectionNull. Otherwise every activity
     * field is stored before msgGetActivityInfo is posted, and that message builds the card and
     * starts the point request.
     */
    private void threadGetActivityInfo()
    {
        Progress.run(mActivity, "載入中...");
        new Thread()
        {
            public void run()
            {
                if (InternetState.checkInternetAndWifi(mActivity))
                {
                    return_code = "";
                    Api api = new Api();
                    HttpResponse response;

                    SharedPreferences mPrefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);
                    String strAccountId = mPrefs.getString("account_id", "");
                    //取得手機的裝置ID
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    String strIMEI  = InternetState.deviceId(telephonyManager);
                    String strUrl = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain") + PropertiesUtil.getProperties("ap", "strActivityInfo") + "?account=" + strAccountId + "&device_id=" + strIMEI;
                    try
                    {
                        Log.d("WEI", strUrl);
                        response = api.getResponse(strUrl);
                        if (InternetState.state(response))
                        {
                            String strResult = EntityUtils.toString(response.getEntity());
                            Log.d("WEI",strResult);
                            JSONObject jsonObject = new JSONObject(strResult);
                            if ("Success".equals(api.checkValue(jsonObject, "status")))
                            {
                                collectionSn = api.checkValue(jsonObject, "activity_sn");
                                if ("".equals(collectionSn))
                                {
                                    //目前沒有集點活動
                                    handler.obtainMessage(MsgHandler.msgViewCollectionNull).sendToTarget();
                                }
                                else
                                {
                                    // active and need_points are parsed as integers, and
                                    // need_points chooses the number of cells per page.
                                    ctrlView = Integer.valueOf(api.checkValue(jsonObject, "active"));
                                    collectionMode = Integer.valueOf(api.checkValue(jsonObject, "need_points"));
                                    imageURL = api.checkValue(jsonObject, "gift_image");
                                    // The server's image path gets the server domain prefix; an
                                    // empty path stays empty, and the card then loads no image.
                                    if (!"".equals(imageURL)) imageURL = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain") + imageURL;
                                    collectionTitle = api.checkValue(jsonObject, "activity_title");
                                    startDate = api.checkValue(jsonObject, "start_date");
                                    endDate = api.checkValue(jsonObject, "end_date");
                                    descriptionContent = api.checkValue(jsonObject, "description");
                                    otherContent = api.checkValue(jsonObject, "other");
                                    handler.obtainMessage(MsgHandler.msgGetActivityInfo).sendToTarget();
                                }
                            }
                            else
                            {
                                return_code = api.checkValue(jsonObject, "return_code");
                                handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();
                            }
                        }
                        else
                        {
                            handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
                        }
                    }
                    catch (ClientProtocolException e)
                    {
                        e.printStackTrace();
                        handler.obtainMessage(MsgHandler.msgClientServerFail).sendToTarget();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        handler.obtainMessage(MsgHandler.msgDataFailed).sendToTarget();
                    }
                }
                else
                {
                    handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Created on the main thread as a field initialiser, so it handles messages on the UI thread.
     * Every worker thread reports here, and every case stops the progress spinner before touching
     * the UI.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MsgHandler.msgFailed:
                    Progress.stop();
                    // An empty return_code means the failure carried no code, so only a toast is
                    // shown. A non-empty code clears account_login, records this screen in
                    // Constants.fromActivity and opens the login screen.
                    if ("".equals(return_code))
                    {
                        Toast.makeText(mActivity, "伺服器讀取錯誤", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        SharedPreferences mPrefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mPrefs.edit();
                        editor.putBoolean("account_login", false);
                        editor.commit();
                        Constants.fromActivity = mActivity;
                        Intent mIntent = new Intent();
                        mIntent.setClass(mActivity, Activity_Member_FbLogin.class);
                        startActivity(mIntent);
                    }
                    break;
                // Posted both when InternetState.state rejects a response and for I/O errors, so a
                // rejected request also shows the timeout toast.
                case MsgHandler.msgTimeOut:
                    Progress.stop();
                    Toast.makeText(mActivity, "網路連線逾時", Toast.LENGTH_LONG).show();
                    break;
                case MsgHandler.msgDataFailed:
                    Progress.stop();
                    Toast.makeText(mActivity, "資料解析錯誤", Toast.LENGTH_LONG).show();
                    break;
                case MsgHandler.msgInternetFail:
                    Progress.stop();
                    Toast.makeText(mActivity, "請確認網路狀態", Toast.LENGTH_LONG).show();
                    break;
                case MsgHandler.msgClientServerFail:
                    Progress.stop();
                    Toast.makeText(mActivity, "伺服器連線失敗", Toast.LENGTH_LONG).show();
                    break;
                case MsgHandler.msgGetActivityInfo://viewCollection
                    Progress.stop();
                    SharedPreferences mPrefs = mActivity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
                    // Builds the card screen from scratch on each activity-info result, replacing
                    // whatever content view was set, then wires its listeners before filling in
                    // the texts.
                    viewCollection = LayoutSet.viewCollection(mActivity);
                    mActivity.setContentView(viewCollection);
                    initViewCollectionlistener();
                    //集點
                    TextView textViewCollectionDate = (TextView) viewCollection.findViewById(R.id.collection_textview_date);
                    TextView textViewCollectionContext = (TextView) viewCollection.findViewById(R.id.collection_textview_context);
                    TextView textViewCollectionOther = (TextView) viewCollection.findViewById(R.id.collection_textview_other);
                    ImageView imageViewCollectionItem = (ImageView) viewCollection.findViewById(R.id.collection_imageview_item);
                    textViewCollectionDate.setText(startDate + "  ~  " + endDate);
                    textViewCollectionContext.setText(descriptionContent);
                    textViewCollectionOther.setText(otherContent);
                    if (!"".equals(imageURL))
                    {
                        // Uses the image already held in ImageManager's cache when there is one,
                        // and shows the collect_target placeholder if that cached entry has no
                        // bitmap. Otherwise ImageManager loads the image into the item view with
                        // zero padding.
                        if (ImageManager.imageCache.containsKey(imageURL)) //取得primary_key
                        {
                            imageViewCollectionItem.setPadding(0, 0, 0, 0);
                            if (ImageManager.imageCache.get(imageURL).getImageBitmap() == null)
                            {
                                imageViewCollectionItem.setImageResource(R.drawable.collect_target);
                            }
                            else
                            {
                              imageViewCollectionItem.setImageBitmap(ImageManager.imageCache.get(imageURL).getImageBitmap());
                            }
                        }
                        else
                        {
                            ImageManager imageManager = new ImageManager();
                            imageManager.startImageManager(viewCollection, imageViewCollectionItem.getId(), imageURL, (int)(mPrefs.getFloat("rateX", 0) * 0), (int)(mPrefs.getFloat("rateX", 0) * 0), (int)(mPrefs.getFloat("rateX", 0) * 0), (int)(mPrefs.getFloat("rateX", 0) * 0), true);
                        }
                    }
                    // The point request starts only after the card view exists, because its result
                    // is drawn into this view.
                    threadGetProductPoint();
                    break;
                case MsgHandler.msgViewCollectionNull: //viewCollectonNull
                    Progress.stop();
                    viewCollectonNull = LayoutSet.viewCollectionNull(mActivity);
                    mActivity.setContentView(viewCollectonNull);
                    initViewCollectonNullListener();
                    break;
                case MsgHandler.msgGetProductPoint: //setViewGroup
                    Progress.stop();
                    if (imageId != null)
                    {
                        // Resets the highlighted dot to the first page and empties the id list,
                        // the dots and the pages, so the rebuild never adds to an earlier build.
                        countViewGroup = 0;
                        BaseViewGroup baseViewGroup = (BaseViewGroup) viewCollection.findViewById(R.id.collection_group);
                        LinearLayout layoutSignCollection = (LinearLayout) viewCollection.findViewById(R.id.collection_layout_sign);
                        imageId.clear();
                        layoutSignCollection.removeAllViews();
                        baseViewGroup.removeAllViews();
                    }
                    // Picks the builder that matches the server's need_points; any other value
                    // leaves the card empty.
                    switch (collectionMode)
                    {
                        case 3:
                            setThirdViewGroup();
                            break;
                        case 6:
                            setSixViewGroup();
                            break;
                        case 8:
                            setEightViewGroup();
                            break;
                        case 9:
                            setNineViewGroup();
                            break;
                        case 10:
                            setTenViewGroup();
                            break;
                        case 12:
                            setTwelveViewGroup();
                            break;
                        default:
                            break;
                    }
                    if (ctrlPointUpdata)
                    {
                        Toast.makeText(mActivity, "點數已更新", Toast.LENGTH_LONG).show();
                        ctrlPointUpdata = false;
                    }
                    // Publishes the card view and the dot id list through Constants for other
                    // classes to read.
                    Constants.viewCollection = viewCollection;
                    Constants.listPoint = imageId;
                    break;
                case MsgHandler.msgFacebookFinished://分享成功
                    Progress.stop();
                    CreateDialog.getAlertDialog(mActivity, "分享成功！",null).show();
                    break;
                case MsgHandler.msgFacebookFailed://分享失敗
                    Progress.stop();
                    CreateDialog.getAlertDialog(mActivity, "分享失敗！",null).show();
                    break;
                case MsgHandler.msgExchangeMemberPoints:
                    Progress.stop();
                    // removeDialog drops the cached exchange dialog, so onCreateDialog builds it
                    // again with the new codes; without it, showDialog would reuse the first
                    // redemption's dialog.
                    removeDialog(DialogId.dialogExchangeFinished);
                    showDialog(DialogId.dialogExchangeFinished);
                    break;
                case MsgHandler.msgGetStoreInfo:
                    Progress.stop();
                    // The store addresses are now cached, so the pending share continues.
                    pushCollection();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Back asks for confirmation with the app_name string in the message and finishes only when
     * the member confirms. Returning true consumes Back; every other key goes to the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag = false;
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
            String appName = this.getResources().getString(R.string.app_name);
            DialogInterface.OnClickListener positiveButtonlistener = new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    mActivity.finish();
                }
            };
            DialogInterface.OnClickListener negativeButtonlistener = new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            };
            CreateDialog.getAlertTwoButtonDialog(mActivity, "確定離開" + appName + "？", null, "確定", "取消", positiveButtonlistener, negativeButtonlistener, false).show();
            flag = true;
            break;
        default:
            flag = super.onKeyDown(keyCode, event);
            break;
        }
        return flag;
    }
}
