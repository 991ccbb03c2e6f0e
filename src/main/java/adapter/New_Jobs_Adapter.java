/*
 * A smaller job adapter: each row shows only an image loaded with Picasso and a title in the light
 * typeface. Rows are recycled through a ViewHolder stored in the view tag. Items are read by
 * position from the list given to the constructor.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fennotix.servicemanager.R;

import java.util.ArrayList;

public class New_Jobs_Adapter  extends ArrayAdapter implements View.OnClickListener {
    ArrayList<Item> pending_list;
    int Resource;
    Context context;
    LayoutInflater vi;
    /**
     * Reassigned on every bind, so it holds the id of the most recently bound item only.
     */
    String Empid;

    public New_Jobs_Adapter(Context context, int resource, ArrayList objects){
        super(context, resource, objects);
        pending_list    = objects;
        Resource        = resource;
        this.context    =   context;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = vi.inflate(Resource, parent,false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView73);
            holder.employee_title =(TextView) convertView.findViewById(R.id.textView135);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        Item item = pending_list.get(position);
        Empid = item.getId();
        holder.employee_title.setText(item.getTitle());
        holder.employee_title.setTypeface(Typeface.createFromAsset(context.getAssets(),"roboto_light.ttf"));

        // The load is asynchronous, and binding a recycled row replaces any earlier pending load
        // into the same ImageView.
        Picasso.with(context)
                .load(item.getImage())
                .into(holder.imageView);

        return convertView;
    }

    @Override
    public int getCount() {
        // The count comes from the held list, the same object given to the superclass.
        return pending_list.size();
    }

    @Override
    public void onClick(View view) {
        Integer.parseInt(view.getTag().toString());

    }

    public class ViewHolder{
        public ImageView imageView;
        public TextView employee_title;
    }
    
}
