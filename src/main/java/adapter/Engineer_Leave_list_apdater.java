/*
 * Shows a list of leave requests with their date range, type, status and reason, and lets the
 * viewer confirm or reject a request through the server. getView fills each row and, by status,
 * shows or hides the two action labels. Each label opens a dialog whose positive button calls
 * Reject_Leave with the leave id, a reason, the stored "empid_rej" preference and a status code:
 * "3" to reject, "2" to confirm. Reject_Leave sends one GET request and shows the progress dialog
 * while it runs. On a "success" reply it starts Engineer_Leave_List again. The fields pDialog and
 * dialogalert are shared by all the handlers and hold the dialogs from the latest tap.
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
import fennotix.servicemanager.other_user.Engineer_Leave_List;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class Engineer_Leave_list_apdater extends ArrayAdapter implements android.view.View.OnClickListener {

    Context context;
    String Usertype, UserId,emp_rejct;
    ArrayList<Item> pending_list;
    LayoutInflater vi;
    int Resource;

    ProgressDialog pDialog;
    AlertDialog dialogalert;
    /**
     * Status code sent when a leave is rejected; the confirm path sends its own local "2" instead
     * of this field.
     */
    String status="3";
    public Engineer_Leave_list_apdater(Context context, int resource, ArrayList objects) {
        super(context, resource, objects);

        pending_list = objects;
        Resource = resource;
        this.context = context;

        vi = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = vi.inflate(Resource, parent, false);

            ReplaceFont fontChanger = new ReplaceFont(context.getAssets(), "roboto_regular.ttf");
            fontChanger.replaceFonts((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.status_date = (TextView) convertView.findViewById(R.id.status_date);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.to = (TextView) convertView.findViewById(R.id.to);
            holder.status_reason = (TextView) convertView.findViewById(R.id.status_reason);
            holder.leave_type = (TextView) convertView.findViewById(R.id.leave_type);
            holder.manage_leave = (TextView) convertView.findViewById(R.id.manage_leave);
            holder.con_leave = (TextView) convertView.findViewById(R.id.con_leave);
            holder.color_back = (CircleImageView) convertView.findViewById(R.id.color_back);
            // Only the reason text gets the light font; the other fields keep the font set on the
            // whole row just above.
            holder.status_reason.setTypeface(Typeface.createFromAsset(context.getAssets(), "roboto_light.ttf"));
            // These preferences are read only when a new row is inflated, not on recycled rows.
            // They go into adapter fields, so each inflation overwrites them with the stored
            // values. emp_rejct is later sent to the server as uid.
            Usertype= UtilMethods.getPreferenceString(context, "type");

            UserId= UtilMethods.getPreferenceString(context, "userid");
            emp_rejct= UtilMethods.getPreferenceString(context, "empid_rej");

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new Random is created on every bind, so the circle gets a fresh opaque colour each
        // time a row is shown. For example, argb(255, 12, 200, 90) gives a green circle; alpha is
        // always 255.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        final Item rowItem = pending_list.get(position);



            // The item's name and call_name fields are shown as the "From" and "To" ends of the
            // leave. Selecting the view is what lets it scroll if the layout gives it marquee
            // ellipsizing.
            holder.status_date.setText("From "+rowItem.getName());
            holder.status_date.setSelected(true);
            holder.to.setText("To "+rowItem.getCall_name());
            holder.status.setText(rowItem.getStatus());
            holder.leave_type.setText(rowItem.getTag());
            holder.status_reason.setText(rowItem.getDescription());
            // An empty description is replaced by a placeholder text so the reason line is never
            // blank.
            if (rowItem.getDescription().equals("")){
                holder.status_reason.setText("No reason added..");
            }

        holder.color_back.setBackgroundColor(color);

            // The status decides which actions appear. GRANTED shows only the reject label,
            // PENDING shows both reject and confirm, and REJECTED shows neither. The status text
            // is green, red or blue to match.
            if (rowItem.getStatus().equals("GRANTED")){
                holder.status.setTextColor(Color.parseColor("#0d9f08"));
                holder.manage_leave.setVisibility(View.VISIBLE);
                holder.con_leave.setVisibility(View.GONE);
            }
            else if (rowItem.getStatus().equals("REJECTED")){
                holder.status.setTextColor(Color.parseColor("#c40b0b"));
                holder.manage_leave.setVisibility(View.GONE);
                holder.con_leave.setVisibility(View.GONE);
            }
            else if (rowItem.getStatus().equals("PENDING")){
                holder.status.setTextColor(Color.parseColor("#2196f3"));
                holder.manage_leave.setVisibility(View.VISIBLE);
                holder.con_leave.setVisibility(View.VISIBLE);
            }

        holder.manage_leave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The id is read from the list by position at tap time, so it belongs to whatever
                // item holds that position when the label is tapped.
                final String leaveId = pending_list.get(position).getId();

                // The progress dialog is only built here; Reject_Leave shows it. It must exist
                // before Reject_Leave runs, because showDialog and hideDialog use it without a
                // null check. Its context comes from the tapped view's root.
                pDialog = new ProgressDialog(v.getRootView().getContext());
                pDialog.setMessage("Processing Action...");
                pDialog.setCancelable(false);

                // Instantiate an AlertDialog.Builder with its constructor
                AlertDialog.Builder alert = new  AlertDialog.Builder(v.getRootView().getContext());
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Both dialogs use the same layout and differ only in the question text. lea
                // closes the dialog and per submits.
                View dialogView =inflater.inflate(R.layout.logout_pop, null);
                TextView lea=(TextView)dialogView.findViewById(R.id.lea);
                final EditText reason = (EditText)dialogView.findViewById(R.id.reason);
                TextView per=(TextView)dialogView.findViewById(R.id.per);
                TextView tv1=(TextView)dialogView.findViewById(R.id.textView8);
                tv1.setText("Are you sure want to reject this leave ?");


                lea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogalert.dismiss();
                    }
                });
                per.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A reject needs a non-empty reason; otherwise a toast asks for one and
                        // the dialog stays open. Text made only of spaces passes this check and is
                        // trimmed to empty before sending.
                        if (reason.getText().toString().length()==0){
                            Toast.makeText(context, "submit your reason ", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Reject_Leave(leaveId,reason.getText().toString(),emp_rejct,status);
                            dialogalert.dismiss();
                        }

                    }
                });
                alert.setView(dialogView);

                alert.setCancelable(false);
                // dialogalert is a shared field, so the lea and per listeners dismiss whichever
                // dialog was created last.
                dialogalert = alert.create();
                dialogalert.show();

            }
        });
        holder.con_leave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String leaveId = pending_list.get(position).getId();

                pDialog = new ProgressDialog(v.getRootView().getContext());
                pDialog.setMessage("Processing Action...");
                pDialog.setCancelable(false);

                // Instantiate an AlertDialog.Builder with its constructor
                AlertDialog.Builder alert = new  AlertDialog.Builder(v.getRootView().getContext());
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView =inflater.inflate(R.layout.logout_pop, null);
                TextView lea=(TextView)dialogView.findViewById(R.id.lea);
                TextView tv=(TextView)dialogView.findViewById(R.id.textView8);
                tv.setText("Are you sure want to confirm this leave ?");
                final EditText reason = (EditText)dialogView.findViewById(R.id.reason);
                TextView per=(TextView)dialogView.findViewById(R.id.per);
                lea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogalert.dismiss();
                    }
                });
                per.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A confirm sends status "2", and its reason is not checked, so an empty
                        // reason is sent as it is.
                        String status="2";
                        Reject_Leave(leaveId,reason.getText().toString(),emp_rejct,status);
                        dialogalert.dismiss();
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
    public void onClick(View v) {

        Integer.parseInt(v.getTag().toString());

    }




    /**
     * Sends the leave action as a single GET request and reacts to the JSON reply. It serves both
     * reject and confirm, told apart only by the status value, while the action parameter is
     * always "reject". Only the reason is URL-encoded, after trimming. Example: leave id 7, uid
     * 12, status 3 and reason "sick leave" give
     * ...?action=reject&uid=12&lid=7&status=3&reason=sick+leave.
     */
    private void Reject_Leave(final String leaveId, String reason, final String userid, final String status) {


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        String url=      "https://203.0.113.10/servicemanager/rejectleave.php"  ;


        // A new queue is made for each call and stopped in both callbacks, so it does not outlive
        // its single request.
        final RequestQueue queue = Volley.newRequestQueue(context);
        String req_str = null;
        try {
            req_str = url+"?action=reject"+"&uid="+userid+"&lid="+leaveId+"&status="+status+"&reason="+ URLEncoder.encode(reason.trim(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("loginrequest",req_str);

        showDialog();
        StringRequest sr = new StringRequest(Request.Method.GET, req_str, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                queue.stop();

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    Log.e("HttpClientURLsuccess", jsonObject.getString("success"));

                    // Success requires the "success" value to equal exactly "success". Any other
                    // value shows the failure toast, and so does a missing key or an unparseable
                    // body, through JSONException. The toast texts speak of rejection even after a
                    // confirm.
                    if (jsonObject.getString("success").equals("success")) {

                        Intent i = new Intent(context, Engineer_Leave_List.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                        Toast.makeText(context, "Leave Successfully reject", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(context, "Leave not reject ! try again", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(context, "Leave not reject ! try again", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {

                hideDialog();
                queue.stop();
                Toast.makeText(context, "Leave not reject ! try again", Toast.LENGTH_LONG).show();
            }
        })

        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };
        // A 30000 ms timeout with 0 retries means the request is tried once. With no reply after
        // about 30 seconds, it ends in onErrorResponse.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        queue.add(sr);

    }
    /**
     * Both helpers check isShowing so repeated calls do nothing extra. Both need pDialog to be
     * non-null, which the click handlers ensure before calling Reject_Leave.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }



    public class ViewHolder {
        public TextView status_date, status, status_reason, con_leave,manage_leave, to,leave_type;
        public CircleImageView color_back;

    }

}
