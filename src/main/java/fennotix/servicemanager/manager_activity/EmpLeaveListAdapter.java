/*
 * Binds a list of User records as leave-request rows, each with two action texts. One action
 * rejects and requires a reason; the other confirms. Either action opens a confirmation dialog
 * whose positive button calls Reject_Leave with status "3" (reject) or "2" (confirm). Reject_Leave
 * sends a Volley GET and, on a "success" reply, opens a list screen. The pDialog and dialogalert
 * fields are reassigned on every action click and read by the dialog buttons and by
 * showDialog/hideDialog, so they always refer to the latest dialog. A click handler must create
 * pDialog before Reject_Leave calls showDialog.
 */
package fennotix.servicemanager.manager_activity;

import adapter.ReplaceFont;
import adapter.User;
import adapter.UtilMethods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import fennotix.servicemanager.R;
import fennotix.servicemanager.other_user.Emp_Approve_List;
import fennotix.servicemanager.other_user.Emp_Leave_List;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmpLeaveListAdapter extends ArrayAdapter implements View.OnClickListener {
    /**
     * Layout resource inflated for each new row.
     */
    int Resource;
    Context context;
    LayoutInflater vi;
    /**
     * Kept for getView and getCount; elements must be User, or the cast in getView fails with
     * ClassCastException.
     */
    ArrayList<User> leaveList;
    ProgressDialog pDialog;
    String emp_rejct;
    String leave_type_approve;
    /**
     * Overwritten on each getView, so it holds the most recently bound row, not a clicked one.
     */
    User item;
    String status="3";
    /**
     * The confirmation dialog shown last; the lea and per handlers dismiss whichever dialog this
     * currently refers to.
     */
    AlertDialog dialogalert;


    public EmpLeaveListAdapter(Context context, int resource, ArrayList objects) {
        super(context, resource, objects);
        Resource = resource;
        this.context = context;
        leaveList = objects;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered. Fonts, holder lookup and action
        // visibility are set once per inflated row; recycled rows reuse the holder stored in the
        // tag.
        if (convertView == null) {

            convertView = vi.inflate(Resource, parent, false);

            ReplaceFont fontChanger = new ReplaceFont(context.getAssets(), "roboto_light.ttf");
            fontChanger.replaceFonts((ViewGroup) convertView);

            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.name);
            holder.leave_type = (TextView) convertView.findViewById(R.id.leave_type);
            holder.status_date = (TextView) convertView.findViewById(R.id.status_date);
            holder.to = (TextView) convertView.findViewById(R.id.to);
            holder.status_reason = (TextView) convertView.findViewById(R.id.status_reason);
            holder.manage_leave = (TextView) convertView.findViewById(R.id.manage_leave);
            holder.con_leave = (TextView) convertView.findViewById(R.id.con_leave);


            emp_rejct = UtilMethods.getPreferenceString(context, "empid_rej");
            // The value "approve" hides both action texts, and any other value shows them. It is
            // read only at inflate time, so recycled rows keep their earlier visibility.
            leave_type_approve = UtilMethods.getPreferenceString(context, "leave_type");
            if(leave_type_approve.equals("approve")){
                holder.manage_leave.setVisibility(View.GONE);
                holder.con_leave.setVisibility(View.GONE);
            }
            else {
                holder.manage_leave.setVisibility(View.VISIBLE);
                holder.con_leave.setVisibility(View.VISIBLE);
            }

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Column mapping: user type fills the leave type, state the status date, city the "to"
        // field, and mobile the reason.
        item = leaveList.get(position);
        holder.title.setText(item.getName());
        holder.leave_type.setText(item.getUserType());
        holder.status_date.setText(item.getState());
        holder.to.setText(item.getCity());
        holder.status_reason.setText(item.getMobile());
        holder.title.setSelected(true);
        // A Typeface is created from the asset on every bind, not cached.
        holder.title.setTypeface(Typeface.createFromAsset(context.getAssets(), "roboto_regular.ttf"));

    // The listener is set again on every bind and captures this call's position, so a recycled row
    // acts on the item it currently shows.
    holder.manage_leave.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                String leaveId=leaveList.get(position).getId();
            String empid=leaveList.get(position).getEid();

            // Created here but shown only when Reject_Leave calls showDialog.
            pDialog = new ProgressDialog(v.getRootView().getContext());
            pDialog.setMessage("Processing Action...");
            pDialog.setCancelable(false);
            AlertDialog.Builder alert = new AlertDialog.Builder(v.getRootView().getContext());
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The logout_pop layout is reused; the prompt text below adapts it to a reject
            // question.
            final View dialogView = inflater.inflate(R.layout.logout_pop, null);
            TextView lea = (TextView) dialogView.findViewById(R.id.lea);
            final EditText reason= (EditText) dialogView.findViewById(R.id.reason);
            TextView per = (TextView) dialogView.findViewById(R.id.per);
            TextView textView8 = (TextView) dialogView.findViewById(R.id.textView8);
            textView8.setText("Are you sure want to reject this leave ?");
            lea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogalert.dismiss();
                }
            });
            per.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejecting needs a non-empty reason. Length is checked before trimming, so a
                    // reason of "  " passes the check and is sent as an empty string after trim.
                    if (reason.getText().toString().length()==0)
                    {
                        Toast.makeText(context, "submit your reason ",Toast.LENGTH_SHORT).show();

                    }
                    else {
                        // This local value shadows the field of the same name; "3" marks a
                        // rejection.
                        String status="3";
                        Reject_Leave(leaveId,reason.getText().toString(),empid,status);
                        dialogalert.dismiss();
                    }

                }
            });

            alert.setView(dialogView);
            alert.setCancelable(false);
            dialogalert = alert.create();
            dialogalert.show();
        }
    });
                // The confirm path mirrors reject but sends status "2" and does not require a
                // reason.
                holder.con_leave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String leaveId=leaveList.get(position).getId();

                        String empid=leaveList.get(position).getEid();
                        pDialog = new ProgressDialog(v.getRootView().getContext());
                        pDialog.setMessage("Processing Action...");
                        pDialog.setCancelable(false);
                        AlertDialog.Builder alert = new AlertDialog.Builder(v.getRootView().getContext());
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View dialogView = inflater.inflate(R.layout.logout_pop, null);
                        TextView lea = (TextView) dialogView.findViewById(R.id.lea);
                        TextView textView8 = (TextView) dialogView.findViewById(R.id.textView8);
                        textView8.setText("Are you sure want to confirm this leave ?");
                        final EditText reason= (EditText) dialogView.findViewById(R.id.reason);
                        TextView per = (TextView) dialogView.findViewById(R.id.per);
                        lea.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogalert.dismiss();
                            }
                        });
                        per.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                    String status="2";
                                    // An empty reason is allowed here and is sent as an empty
                                    // encoded value.
                                    Reject_Leave(leaveId,reason.getText().toString(),empid,status);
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

    public int getCount() {
        // Returns 0 when no list was supplied, so the list view shows no rows instead of failing
        // on size().
        return leaveList == null ? 0 : leaveList.size();
    }


    /**
     * Caches a row's views in its tag so getView skips repeated findViewById calls on recycled
     * rows.
     */
    public class ViewHolder {
        public TextView title;
        public TextView leave_type;
        public TextView status_date;
        public TextView to;
        public TextView status_reason;
        public TextView manage_leave;
        public TextView con_leave;
    }


    @Override
    public void onClick(View v) {

        Integer.parseInt(v.getTag().toString());

    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /************************ Reject or approve leave request *****************************************/

    private void Reject_Leave(String leaveId,String reason,String userid,String status) {


        // Permits every operation on the calling thread for API levels above Gingerbread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        String url = "https://203.0.113.10/servicemanager/rejectleave.php";


        // A new queue is created for each call and stopped in both the success and error
        // callbacks.
        final RequestQueue queue = Volley.newRequestQueue(context);
        String req_str=null;
        try {
            // Only the trimmed reason is URL-encoded; uid, lid and status are appended as they
            // are. For example, " on leave " becomes "on+leave". Every Java platform must support
            // UTF-8, so the catch is not expected to run.
            req_str= url+"?action=reject&uid="+userid+"&lid="+leaveId+"&status="+status+"&reason=" + URLEncoder.encode(reason.trim(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("loginrequest",req_str);

        // Uses the pDialog most recently created by an action click.
        showDialog();
        StringRequest sr = new StringRequest(Request.Method.GET, req_str, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog closes and the queue stops before parsing, so both happen
                // even when the body is not valid JSON.
                hideDialog();
                queue.stop();
                try {
                    JSONObject obj = new JSONObject(response);

                    Log.e("HttpClientURLsuccess",obj.getString("success"));

                    // Only the exact string "success" under the "success" key counts as done. A
                    // missing key throws JSONException and shows the same toast as a failure.
                    if (obj.getString("success").equals("success"))
                    {
                        // On a confirm, the approved list opens and "leave_type" is set to
                        // "approve", which hides the action texts on rows inflated after that. A
                        // reject reopens the leave list instead.
                        if(status.equals("2"))
                        {
                            Intent in = new Intent(context, Emp_Approve_List.class);
                            // This flag lets startActivity work when context is not an Activity.
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(in);
                            UtilMethods.savePreference(context, "leave_type","approve");
                            Toast.makeText(context, "Leave Successfully Apporved", Toast.LENGTH_LONG).show();
                        }else {
                            Intent in = new Intent(context, Emp_Leave_List.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(in);
                            Toast.makeText(context, "Leave Successfully Rejected", Toast.LENGTH_LONG).show();
                        }
                    } else
                    {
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
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // This header is attached even though the request is a GET with its data in the
                // query string.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        // Set the Retry Option to 30 seconds, so that it will not send multiple submits at a time
        int socketTimeout = 30000;//30 seconds
        // A 30000 ms timeout with 0 retries means the request is sent only once.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        queue.add(sr);
    }

    private void showDialog() {
        // The guard keeps repeated calls from showing the dialog again.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // The guard makes dismissing safe to call when the dialog is not showing.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
