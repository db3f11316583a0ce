/*
 * Adapter that renders one contact row per string in arr, where every row is of the same contact
 * kind, chosen by type. getView inflates or reuses a row, hides rows whose value is empty, and
 * attaches click handlers to both the icon button and the text for any value other than "未设置".
 * Each handler checks the login flag read when the row was bound. When logged out, it offers a
 * dialog that opens LoginActivitynew. When logged in, it dials through getCall for the two phone
 * types, opens a QQ chat URL, or copies the value to the clipboard and launches the 微信 app after a
 * one-second delay. getCall handles the CALL_PHONE runtime permission, places the call, and uses
 * the "phone" preference as a flag linking the call to a report posted with the shop ID.
 */
package com.torvelio.qipeibao.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.activity.LoginActivitynew;
import com.torvelio.qipeibao.utils.CommonDialog;
import com.torvelio.qipeibao.utils.CommonDialog.DialogClickListener;
import com.torvelio.qipeibao.utils.DefaultCommonCallBack;
import com.torvelio.qipeibao.utils.PacketUtil;
import com.torvelio.qipeibao.utils.PreferencesUtil;
import com.torvelio.qipeibao.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Each instance serves a single contact kind, so every row in one list is rendered by the same
 * branch of getView.
 */
public class DetailCommonBaseadapter extends BaseAdapter
{
    /**
     * Built from the constructor's context and used to inflate every new row.
     */
    private LayoutInflater mInflater;
    /**
     * Used for inflation, preferences, dialogs and starting activities; getCall casts it to
     * Activity whenever the permission is missing.
     */
    private Context        context;
    /**
     * Public and read directly by position in both getView and the click handlers, so changes take
     * effect only after the list is redrawn.
     */
    public  ArrayList<String> arr;
    /**
     * Compared against the literals "固话", "手机号码", "QQ" and "微信"; any other value leaves the row
     * inflated but unconfigured.
     */
    private String            type;
    /**
     * Passed to getCall; a non-empty value enables the server report after a call, while a null
     * value makes getCall throw on length().
     */
    private String            shopID;

    /**
     * The list and strings are stored as given, and type must be non-null because getView calls
     * equals on it.
     */
    public DetailCommonBaseadapter(Context context, ArrayList<String> arr, String type, String shopID)
    {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.arr = arr;
        this.type = type;
        this.shopID = shopID;
    }

    @Override
    public int getCount()
    {
        // One row per string, including empty strings, which still get a row that is then hidden.
        return arr.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, not the string; callers that need the value must read arr.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Each branch below follows the same pattern: hide or show the row, set the text and icon,
     * then attach handlers unless the value is "未设置". For example, arr ["", "未设置", "12345"] gives
     * a hidden row, a visible row with no click action, and a clickable row.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        // 自定义视图
        ViewHolder holder = new ViewHolder();
        // Inflate and look up the child views only for a fresh row; a recycled row already carries
        // its holder as its tag.
        if (view == null)
        {
            // No parent is passed, so layout parameters from the parent ViewGroup are not applied
            // to the inflated root.
            view = mInflater.inflate(R.layout.common_detail_view, null);
            holder.btnOpen = (ImageButton) view.findViewById(R.id.common_detail_ibtn);
            holder.xian = view.findViewById(R.id.datail_view_xian);
            holder.datail_layout = (LinearLayout) view.findViewById(R.id.datail_layout);
            holder.textInfo = (TextView) view.findViewById(R.id.common_detail_textInfo);
            holder.textName = (TextView) view.findViewById(R.id.common_detail_name);
            // Storing the holder lets the else branch skip findViewById for recycled rows.
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder) view.getTag();
        }
        // Read once per bind and captured by every handler below, so logging in after the row was
        // drawn has no effect until the row is bound again.
        final boolean isLogin = (boolean) PreferencesUtil.get(context, "Login_State", false);
        // Clearing both listeners first ensures that a recycled row showing "未设置" does not keep
        // the handlers from the value it showed before.
        holder.btnOpen.setOnClickListener(null);
        holder.textInfo.setOnClickListener(null);
        if (type.equals("固话"))
        {
            // An empty value hides both the content layout and xian, so the row takes no space,
            // but it still counts in getCount.
            if (arr.get(position).equals(""))
            {
                holder.datail_layout.setVisibility(View.GONE);
                holder.xian.setVisibility(View.GONE);
            } else
            {
                holder.datail_layout.setVisibility(View.VISIBLE);
                holder.xian.setVisibility(View.VISIBLE);
            }
            holder.textInfo.setText(arr.get(position));
            holder.btnOpen.setImageResource(R.mipmap.item_details_call);
            // "未设置" rows stay visible but get no listeners, because both were cleared above.
            if (!arr.get(position).equals("未设置"))
            {
                // The button and the text share identical handlers, so a tap on either has the
                // same effect.
                holder.btnOpen.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // When logged in, the number goes to getCall, which may request permission
                        // instead of dialing.
                        if (isLogin)
                        {
                            getCall(shopID, arr.get(position));
                        } else
                        {
                            // The logged-out path builds a two-button dialog without a title; only
                            // the right button opens the login screen.
                            final CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle);
                            dialog.setContent("您未登录，请先进行登录");
                            dialog.setTitleLayoutVisibility(View.GONE);
                            dialog.setLeftBtnText("取消");
                            dialog.setRightBtnText("确认");
                            dialog.setListener(new DialogClickListener()
                            {
                                // Starts LoginActivitynew without dismissing the dialog here.
                                @Override
                                public void onRightBtnClick(Dialog dia)
                                {
                                    Intent intent = new Intent();
                                    intent.setClass(context, LoginActivitynew.class);
                                    context.startActivity(intent);
                                }

                                // The left button only closes the dialog.
                                @Override
                                public void onLeftBtnClick(Dialog dia)
                                {
                                    dia.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }

                });
                holder.textInfo.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (isLogin)
                        {
                            getCall(shopID, arr.get(position));
                        } else
                        {
                            final CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle);
                            dialog.setContent("您未登录，请先进行登录");
                            dialog.setTitleLayoutVisibility(View.GONE);
                            dialog.setLeftBtnText("取消");
                            dialog.setRightBtnText("确认");
                            dialog.setListener(new DialogClickListener()
                            {
                                @Override
                                public void onRightBtnClick(Dialog dia)
                                {
                                    Intent intent = new Intent();
                                    intent.setClass(context, LoginActivitynew.class);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onLeftBtnClick(Dialog dia)
                                {
                                    dia.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }

                });
            }

        } else if (type.equals("手机号码"))
        {
            // Same behaviour as the landline branch; the two types differ only in which literal
            // selects them.
            if (arr.get(position).equals(""))
            {
                holder.datail_layout.setVisibility(View.GONE);
                holder.xian.setVisibility(View.GONE);
            } else
            {
                holder.datail_layout.setVisibility(View.VISIBLE);
                holder.xian.setVisibility(View.VISIBLE);
            }
            holder.textInfo.setText(arr.get(position));
            holder.btnOpen.setImageResource(R.mipmap.item_details_call);

            // As in the landline branch, "未设置" leaves the row without handlers.
            if (!arr.get(position).equals("未设置"))
            {
                holder.btnOpen.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (isLogin)
                        {
                            getCall(shopID, arr.get(position));
                        } else
                        {
                            final CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle);
                            dialog.setContent("您未登录，请先进行登录");
                            dialog.setTitleLayoutVisibility(View.GONE);
                            dialog.setLeftBtnText("取消");
                            dialog.setRightBtnText("确认");
                            dialog.setListener(new DialogClickListener()
                            {
                                @Override
                                public void onRightBtnClick(Dialog dia)
                                {
                                    Intent intent = new Intent();
                                    intent.setClass(context, LoginActivitynew.class);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onLeftBtnClick(Dialog dia)
                                {
                                    dia.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }

                });
                holder.textInfo.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (isLogin)
                        {
                            getCall(shopID, arr.get(position));
                        } else
                        {
                            final CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle);
                            dialog.setContent("您未登录，请先进行登录");
                            dialog.setTitleLayoutVisibility(View.GONE);
                            dialog.setLeftBtnText("取消");
                            dialog.setRightBtnText("确认");
                            dialog.setListener(new DialogClickListener()
                            {
                                @Override
                                public void onRightBtnClick(Dialog dia)
                                {
                                    Intent intent = new Intent();
                                    intent.setClass(context, LoginActivitynew.class);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onLeftBtnClick(Dialog dia)
                                {
                                    dia.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }

                });
            }

        } else if (type.equals("QQ"))
        {
            // The QQ branch also changes textName, which only this branch and the 微信 branch set.
            if (arr.get(position).equals(""))
            {
                holder.datail_layout.setVisibility(View.GONE);
                holder.xian.setVisibility(View.GONE);
            } else
            {
                holder.datail_layout.setVisibility(View.VISIBLE);
                holder.xian.setVisibility(View.VISIBLE);
            }
            holder.textInfo.setText(arr.get(position));
            // The right padding of 80 pixels keeps the hint text clear of the icon at the end of
            // the row.
            holder.textName.setPadding(0, 0, 80, 0);
            holder.textName.setText("点击QQ图标聊天");
            holder.btnOpen.setImageResource(R.mipmap.item_details_qq);
            // The button handler strips the hint text from the value before building the URL.
            if (!arr.get(position).equals("未设置"))
            {
                holder.btnOpen.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (isLogin)
                        {
                            // Any exception from starting the activity, including no app handling
                            // the URL, is caught and shown as a toast.
                            try
                            {
                                // Removes the hint text if it is embedded in the value, then trims
                                // it; for example, "12345 " becomes "12345", giving the URL ending
                                // "uin=12345".
                                String ywqq = arr.get(position).replace("点击QQ图标聊天", "");
                                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + ywqq.trim();// uin是发送过去的qq号码
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                ToastUtil.TextToast("请检查是否安装QQ");
                            }
                        } else
                        {
                            final CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle);
                            dialog.setContent("您未登录，请先进行登录");
                            dialog.setTitleLayoutVisibility(View.GONE);
                            dialog.setLeftBtnText("取消");
                            dialog.setRightBtnText("确认");
                            dialog.setListener(new DialogClickListener()
                            {
                                @Override
                                public void onRightBtnClick(Dialog dia)
                                {
                                    Intent intent = new Intent();
                                    intent.setClass(context, LoginActivitynew.class);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onLeftBtnClick(Dialog dia)
                                {
                                    dia.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                });

                // The text handler strips a different literal from the value than the button
                // handler does, then builds the same kind of URL.
                holder.textInfo.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (isLogin)
                        {
                            try
                            {
                                // The literal removed here is the hint text of the 微信 branch; if
                                // the value does not contain it, the value is used as is after
                                // trimming.
                                String ywqq = arr.get(position).replace("点击图标复制微信号", "");
                                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + ywqq.trim();// uin是发送过去的qq号码
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                ToastUtil.TextToast("请检查是否安装QQ");
                            }
                        } else
                        {
                            final CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle);
                            dialog.setContent("您未登录，请先进行登录");
                            dialog.setTitleLayoutVisibility(View.GONE);
                            dialog.setLeftBtnText("取消");
                            dialog.setRightBtnText("确认");
                            dialog.setListener(new DialogClickListener()
                            {
                                @Override
                                public void onRightBtnClick(Dialog dia)
                                {
                                    Intent intent = new Intent();
                                    intent.setClass(context, LoginActivitynew.class);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onLeftBtnClick(Dialog dia)
                                {
                                    dia.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }

                });


            }

        } else if (type.equals("微信"))
        {
            // In this branch the value is copied rather than dialed or opened as a URL.
            if (arr.get(position).equals(""))
            {
                holder.datail_layout.setVisibility(View.GONE);
                holder.xian.setVisibility(View.GONE);
            } else
            {
                holder.datail_layout.setVisibility(View.VISIBLE);
                holder.xian.setVisibility(View.VISIBLE);
            }
            holder.textInfo.setText(arr.get(position));
            // Sets the hint shown in textName for this kind.
            holder.textName.setText("点击图标复制微信号");
            holder.btnOpen.setImageResource(R.mipmap.item_details_weixin);
            // As in the other branches, "未设置" rows get no handlers.
            if (!arr.get(position).equals("未设置"))
            {
                holder.btnOpen.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (isLogin)
                        {
                            // Copies the raw value, untrimmed, using the older text
                            // ClipboardManager API.
                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(arr.get(position));
                            ToastUtil.TextToast("账号已复制，正在跳转至微信");
                            // A background thread waits one second so the toast can appear before
                            // goWeixin switches apps.
                            new Thread()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        // An interrupt during the wait skips goWeixin entirely.
                                        sleep(1000);
                                        goWeixin();
                                    } catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        } else
                        {
                            final CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle);
                            dialog.setContent("您未登录，请先进行登录");
                            dialog.setTitleLayoutVisibility(View.GONE);
                            dialog.setLeftBtnText("取消");
                            dialog.setRightBtnText("确认");
                            dialog.setListener(new DialogClickListener()
                            {
                                @Override
                                public void onRightBtnClick(Dialog dia)
                                {
                                    Intent intent = new Intent();
                                    intent.setClass(context, LoginActivitynew.class);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onLeftBtnClick(Dialog dia)
                                {
                                    dia.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                });

                // Same as the button handler: copy, toast, then launch after the delay.
                holder.textInfo.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (isLogin)
                        {
                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(arr.get(position));
                            ToastUtil.TextToast("账号已复制，正在跳转至微信");

                            new Thread()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        sleep(1000);
                                        goWeixin();
                                    } catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        } else
                        {
                            final CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle);
                            dialog.setContent("您未登录，请先进行登录");
                            dialog.setTitleLayoutVisibility(View.GONE);
                            dialog.setLeftBtnText("取消");
                            dialog.setRightBtnText("确认");
                            dialog.setListener(new DialogClickListener()
                            {
                                @Override
                                public void onRightBtnClick(Dialog dia)
                                {
                                    Intent intent = new Intent();
                                    intent.setClass(context, LoginActivitynew.class);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onLeftBtnClick(Dialog dia)
                                {
                                    dia.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }

                });
            }

        }


        // The same view is returned whether it was inflated or reused.
        return view;

    }

    /**
     * 跳转微信
     */
    public void goWeixin()
    {
        // Only ActivityNotFoundException is caught, which is what startActivity throws when the
        // named component is not installed; other exceptions propagate to the caller's thread.
        try
        {
            // The intent names the launcher activity of a specific package through the
            // ComponentName below, rather than relying on the system to resolve an action.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context and puts the
            // target app in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e)
        {
            ToastUtil.TextToast("请先安装微信客户端");
        }
    }

    /**
     * Request code passed to requestPermissions; the result arrives in the host Activity's
     * onRequestPermissionsResult with this value, and this method does not dial after a grant, so
     * the user must tap again.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * There are three outcomes: open app settings, request the permission, or place the call. In
     * every case, it then checks the "phone" flag to decide whether to post the report.
     */
    private void getCall(String dianpu_id, final String phoneNumber)
    {
        /**
         * 拨打电话 判断权限
         */
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            // If the system says a rationale should be shown, the user is sent to this app's
            // details page in Settings instead of being asked again.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    Manifest.permission.CALL_PHONE))
            {
                ToastUtil.TextToast("请授权，允许拨打电话！");
                //调用本地权限列表
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" scheme with this app's package name selects the settings page for
                // this app.
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            } else
            {
                // Triggers the system permission dialog; the result is delivered asynchronously to
                // the Activity, not to this method.
                ActivityCompat.requestPermissions(((Activity) context),
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else
        {
            // ACTION_CALL dials immediately without a confirmation screen, which is why the
            // CALL_PHONE permission check above is required.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
            // Marks that a call was placed so the report below is sent.
            PreferencesUtil.put(context, "phone", "true");
        }

        // The call placed above sets "phone" to "true". The report below is sent only for a
        // non-empty shop ID while the "phone" preference holds exactly "true"; any other stored
        // value, including the default, skips it.
        String panduan = (String) PreferencesUtil.get(context, "phone", "flase");

        if (dianpu_id.length() > 0 && panduan.equals("true"))
        {
            // Read for the request, but it is not added to the JSON body below.
            String s = (String) PreferencesUtil.get(context, "User_Id", "");

            // Posts to the server endpoint; the request packet carries the dialed number and the
            // shop ID.
            RequestParams params = new RequestParams("http://api.example/app.php?m=App&c=api&a=processing");
            JSONObject data = new JSONObject();
            // A JSONException is only logged, and the request is still sent with whatever fields
            // were added.
            try
            {
                data.put("mobile", phoneNumber);
                data.put("dianpu_id", dianpu_id);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            // PacketUtil builds the requestData value from the context, the code "10019", an empty
            // string and the JSON body.
            params.addBodyParameter("requestData", PacketUtil.getRequestPacket(context, "10019", "", data.toString()));
            // DefaultCommonCallBack supplies the default handling; only onSuccess and onError are
            // overridden here.
            x.http().post(params, new DefaultCommonCallBack(context)
            {
                @Override
                public void onSuccess(String json)
                {
                    // The flag is reset only after the response parses as JSON; a parse failure
                    // leaves "phone" as "true".
                    try
                    {
                        Log.e("========显示拨打电话信息json========", json + "");
                        JSONObject jsonObject = new JSONObject(json);
                        // Any value other than "true" stops the report, so this reset means the
                        // next report waits for the next call placed.
                        PreferencesUtil.put(context, "phone", "flase");
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        Log.e("显示拨打电话的错误信息======", e + "");

                    }
                }

                // On error the flag is not reset, so "phone" stays "true" and the next getCall
                // with a non-empty shop ID posts the report again, even if that call only requests
                // permission.
                @Override
                public void onError(Throwable error, boolean isOnCallback)
                {
                    super.onError(error, isOnCallback);
                    // Appends an empty string so that a null message is logged as "null" rather
                    // than passed as null.
                    Log.e("WhaatMEssage", error.getLocalizedMessage() + "");
                }
            });
        }

    }

    /**
     * Holds the looked-up child views of one row and is stored as the row's tag in getView.
     */
    public final class ViewHolder
    {
        /**
         * Both btnOpen and textInfo receive the same click handler in every branch.
         */
        public ImageButton    btnOpen;
        public TextView       textInfo;
        public TextView       textName;
        public LinearLayout   datail_layout;
        /**
         * Hidden and shown together with datail_layout whenever a row's value is empty.
         */
        public View           xian;
    }

    /**
     * Builds a dialog, without a title, that asks whether to sign out of the current account.
     */
    private void initLogin()
    {
        final CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle);
        dialog.setContent("您是否要退出当前账号");
        dialog.setTitleLayoutVisibility(View.GONE);
        dialog.setLeftBtnText("取消");
        dialog.setRightBtnText("确认");
        dialog.setListener(new DialogClickListener()
        {
            @Override
            public void onRightBtnClick(Dialog dia)
            {
                // The right button then dismisses the dialog, and the left button also only
                // dismisses it.
                Intent intent = new Intent(context, LoginActivitynew.class);
                dia.dismiss();
            }

            @Override
            public void onLeftBtnClick(Dialog dia)
            {
                dia.dismiss();
            }
        });
        dialog.show();
    }

}
