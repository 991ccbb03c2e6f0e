/*
 * A list adapter for leave requests. Each row shows from and to text, a status badge, a leave
 * type, a reason and a circle filled with a random colour, and can offer a reject control. Rows
 * are recycled through ViewHolder tags, and a newly inflated row reads the user's id and the
 * "my_leave" preference, which decides whether the reject control shows. Tapping the control opens
 * a dialog asking for a reason. Confirming calls Reject_Leave, which sends one Volley GET and
 * shows the shared progress dialog until the reply; on success it opens Leav_Calendar and clears
 * "my_leave".
 */
package adapter;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import de.hdodenhof.circleimageview.CircleImageView;

import fennotix.servicemanager.R;
import fennotix.servicemanager.other_user.Leav_Calendar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Leave_list_apdater extends ArrayAdapter implements View.OnClickListener{
    ArrayList<Item> pending_list;
    int Resource;
    Context context;
    LayoutInflater vi;
    AlertDialog dialogalert;
    /**
     * Filled from preferences whenever a new row is inflated; Userid is later sent as uid, so it
     * holds the value read at the most recent inflation.
     */
    String Usertype,Userid,my_leave;
    /**
     * Sent unchanged as the status parameter of every reject request.
     */
    String status="3";
    /**
     * One progress dialog for the whole adapter, created again on each reject tap; showDialog and
     * hideDialog rely on that tap having created it first.
     */
    ProgressDialog pDialog;

    public Leave_list_apdater(Context context, int resource, ArrayList objects){
        super(context, resource, objects);
        pending_list    = objects;
        Resource        = resource;
        this.context    =   context;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // holder cached in its tag.
        if (convertView == null) {
            convertView = vi.inflate(Resource, parent,false);
            ReplaceFont fontChanger = new ReplaceFont(context.getAssets(), "roboto_regular.ttf");
            fontChanger.replaceFonts((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.status_date = (TextView) convertView.findViewById(R.id.status_date);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.to = (TextView) convertView.findViewById(R.id.to);
            holder.status_reason = (TextView) convertView.findViewById(R.id.status_reason);
            holder.leave_type = (TextView) convertView.findViewById(R.id.leave_type);
            holder.color_back =(CircleImageView) convertView.findViewById(R.id.color_back);
            holder.can_leave =(LinearLayout) convertView.findViewById(R.id.can_leave);
            holder.status_reason.setTypeface(Typeface.createFromAsset(context.getAssets(),"roboto_light.ttf"));
            Usertype    = UtilMethods.getPreferenceString(context, "type");
            Userid      = UtilMethods.getPreferenceString(context, "userid");
            my_leave    = UtilMethods.getPreferenceString(context, "my_leave");
            // Visibility is decided only here, at inflation, so a recycled row keeps what it got
            // then. "reject_a" shows the control, and any other value, including empty, hides it.
            if (my_leave.equals("reject_a")){
                holder.can_leave.setVisibility(View.VISIBLE);
            }else {
                holder.can_leave.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new opaque random colour is picked on every bind, so an item's circle can change
        // colour as rows scroll and rebind; nextInt(256) gives 0..255 per channel.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

        final  Item item = pending_list.get(position);
        holder.status_date.setText("From "+item.getName());
        holder.status_date.setSelected(true);
        holder.to.setText("To "+item.getCall_name());
        holder.status.setText(item.getStatus());
        holder.leave_type.setText(item.getTag());
        holder.status_reason.setText(item.getDescription());
        if (item.getDescription().equals("")){
            holder.status_reason.setText("No reason added..");
        }
        holder.color_back.setBackgroundColor(color);
        // "Approved" and "Canceled" each get their own fixed badge colour, and any other status
        // gets a third.
        if (item.getStatus().equals("Approved")){
            holder.status.setBackgroundColor(Color.parseColor("#0d9f08"));
        }else if (item.getStatus().equals("Canceled")){
            holder.status.setBackgroundColor(Color.parseColor("#c40b0b"));
        }else {
            holder.status.setBackgroundColor(Color.parseColor("#2196f3"));
        }


        // The listener is set again on every bind so that the captured position matches the item a
        // recycled row now shows.
        holder.can_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                final String leaveId =   pending_list.get(position).getId();

                // Both dialogs are built on the context of the tapped view's root.
                pDialog = new ProgressDialog(view.getRootView().getContext());
                pDialog.setMessage("Rejecting Leave...");
                pDialog.setCancelable(false);


                AlertDialog.Builder alert = new AlertDialog.Builder(view.getRootView().getContext());
                LayoutInflater factory = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                final View dialogView = factory.inflate(R.layout.reject_pop, null);
                final EditText reason = (EditText) dialogView.findViewById(R.id.reason);
                final TextView no = (TextView) dialogView.findViewById(R.id.textView16);
                final TextView yes = (TextView) dialogView.findViewById(R.id.textView17);

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // dialogalert is assigned below, before show(), so it is set by the time
                        // either button can be tapped.
                        dialogalert.dismiss();
                    }
                });

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty reason keeps the dialog open and only shows a toast; text of
                        // spaces alone passes this check and becomes empty after the trim in
                        // Reject_Leave.
                        if (reason.getText().toString().length() == 0) {
                            Toast.makeText(context, "Select reason first", Toast.LENGTH_SHORT).show();
                        } else {
                            dialogalert.dismiss();
                            Reject_Leave(leaveId,reason.getText().toString(),Userid,status);



                        }

                    }
                });


                alert.setView(dialogView);
                alert.setCancelable(false);
                dialogalert = alert.create();
                dialogalert.show();







            }
        });


        return convertView;
    }

    @Override
    public int getCount() {
        return pending_list.size();
    }

    @Override
    public void onClick(View view) {
        Integer.parseInt(view.getTag().toString());

    }

    public class ViewHolder{
        public TextView status_date, status,to,status_reason,leave_type;
        public  CircleImageView color_back;
        public LinearLayout can_leave;
    }


    /**
     * Sends the rejection as a GET with query parameters on a new Volley queue and reports the
     * outcome by toast; both callbacks stop the queue once the single request ends.
     */
    private void Reject_Leave(String leaveId,String reason ,final String userid ,String status){
        // Above API level 9 the thread policy is replaced with one that permits everything, so
        // StrictMode flags no disk or network work on this thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)

        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        String url = "https://203.0.113.10/json/rejectleave.php";
        final RequestQueue queue = Volley.newRequestQueue(context);
        String req_str = null;
        try {


            // Only the reason is trimmed and URL-encoded; the other values are appended as they
            // are. For example, " on leave " becomes "on+leave".
            req_str = url + "?action=reject"+ "&uid=" + userid
                    + "&lid=" + leaveId
                    + "&status=" + status
                    + "&reason=" + URLEncoder.encode(reason.trim(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("loginrequest", req_str);

        // Shown before the request is queued and hidden in whichever callback runs.
        showDialog();

        StringRequest sr = new StringRequest(Request.Method.GET, req_str, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                queue.stop();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("HttpClientURLsuccess", jsonObject.getString("success"));
                    // The reply must be JSON whose "success" field is the string "success". A
                    // missing field or a non-JSON body lands in the catch below and gives the same
                    // failure toast.
                    if (jsonObject.getString("success").equals("success")) {
                        Intent locationService = new Intent(context, Leav_Calendar.class);
                        // NEW_TASK is set because starting an activity from a context that is not
                        // an activity requires this flag.
                        locationService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(locationService);

                        Toast.makeText(context, "Leave Successfully reject", Toast.LENGTH_LONG).show();
                        // Once "my_leave" is cleared, rows inflated afterwards hide the reject
                        // control.
                        UtilMethods.savePreference(context, "my_leave", "");
                    }
                    else {

                        Toast.makeText(context, "Leave not reject ! try again", Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    Toast.makeText(context, "Leave not reject ! try again", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                queue.stop();
                Toast.makeText(context, "Leave not reject ! try again", Toast.LENGTH_LONG).show();
            }
        }
        ) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");

                return params;
            }
        };

        int socketTimeout = 30000;//30 seconds
        // 30-second timeout and zero retries, so a slow or failed call reaches the error listener
        // once and is not resent.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        queue.add(sr);

    }



    private void showDialog() {
        // These guards let show and hide be called without showing twice or dismissing a dialog
        // that is not showing.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


}
