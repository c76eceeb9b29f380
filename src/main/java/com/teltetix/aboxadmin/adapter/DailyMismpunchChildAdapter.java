/*
 * Lists an employee's mispunch requests. Each row shows shift details, the request date, approve
 * and reject buttons, and two nested lists (request logs and machine logs) drawn by
 * DailyRepGrandChildAdapter. The main constructor keeps the employee, month, year and status
 * filter values: status decides whether the buttons show, and the values are passed on when the
 * log screen is reopened. A button press posts the row's request number with the session's user
 * id. On a success reply, the adapter starts ViewMispunchLogActivity with those values and
 * finishes the current activity, so the list is reloaded.
 */
package com.teltetix.aboxadmin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.aboxadmin.NetworkStuff.ResponseCarrier;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.SessionManager;
import com.teltetix.aboxadmin.activity.ViewMispunchLogActivity;
import com.teltetix.aboxadmin.model.Dailytimereportmodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as its own ResponseCarrier, so approve and reject replies come back to Success and Error
 * here.
 */
public class DailyMismpunchChildAdapter extends RecyclerView.Adapter<DailyMismpunchChildAdapter.ClientViewHolder> implements ResponseCarrier {

    String TAG ="ClientAdapter";


    ListItemClick listItemClick;
    ArrayList<Dailytimereportmodel> models = new ArrayList<>();
    String product = "";
    String products = "";
    /**
     * Sent with the approve and reject requests. Success routes only this identifier.
     */
    private final int GetStatusConstant = 1006;
    /**
     * UserId starts as "0"; the main constructor replaces it with the session value.
     */
    String month, year, status, empid, UserId = "0", empname, monthname, date, statusname;

    Boolean checkAll;
    Context context;
    SessionManager session;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;

    public interface ListItemClick {
        void ClientListItemClick(int Position, String ListName);
    }

    /**
     * One pool shared by the request-log and machine-log lists of every row.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();


    /**
     * Only this constructor sets context, session, network caller and the filter strings. Binding,
     * both buttons and the navigation after a reply all depend on them.
     */
    public DailyMismpunchChildAdapter(List<Dailytimereportmodel> child, Context context, String empid, String month, String year, String status, String empname, String monthname, String date, String statusname) {
        models = (ArrayList<Dailytimereportmodel>) child;
        this.context = context;
        this.empid = empid;
        this.month = month;
        this.year = year;
        this.status = status;
        this.empname = empname;
        this.monthname = monthname;
        this.date = date;
        this.statusname = statusname;
        networkCaller = new RegiatrationNetworkCaller(context, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        session = new SessionManager(context);
        // Reads "user_id" from the session's user details and casts it to String; a value of any
        // other type throws ClassCastException.
        UserId = (String) session.getUserDetails().get("user_id");
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Any identifier other than GetStatusConstant is ignored.
        switch (Identifier) {
            case GetStatusConstant:
                ExtractStatusData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // Shows only a toast; this adapter has no dialog or view state to reset.
        Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    public void ExtractStatusData(Response<ResponseBody> response) {
        try {
            // A success status is not enough on its own. The reply must also have a "data" field
            // that parses as an object; otherwise the JSONException is caught and no navigation
            // happens.
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(object.optString("data"));
                // Reopens the log screen with the same filter values the adapter was built with.
                Intent intent = new Intent(context, ViewMispunchLogActivity.class);
                intent.putExtra("empname", empname);
                intent.putExtra("empid", empid);
                intent.putExtra("month", month);
                intent.putExtra("monthname", monthname);
                intent.putExtra("year", year);
                intent.putExtra("status", status);
                intent.putExtra("statusname", statusname);
                context.startActivity(intent);
                // finish needs an Activity; with any other context the new screen opens but the
                // current one stays.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } else {
                Toast.makeText(context, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }
    }


    /**
     * The two shorter constructors set only the list, and the second also sets product, checkAll
     * and products. Context, status and the network caller stay unset.
     */
    public DailyMismpunchChildAdapter(List<Dailytimereportmodel> child, String product, boolean checkAll) {
        models = (ArrayList<Dailytimereportmodel>) child;

    }

    public DailyMismpunchChildAdapter(List<Dailytimereportmodel> child, String product, boolean checkAll, String products) {
        models = (ArrayList<Dailytimereportmodel>) child;
        this.product = product;
        this.checkAll = checkAll;
        this.products = products;

    }


    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DailyMismpunchChildAdapter.ClientViewHolder((LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_mispunch_logs, viewGroup, false)));
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {

        // The listeners below are set again on every bind and capture this row's model, so a click
        // sends the request number of the row currently shown.
        final Dailytimereportmodel listmodel = models.get(position);

        holder.txt_shiftname.setText(listmodel.getShift_time());
        holder.txt_shiftdetails.setText("Shift : " + listmodel.getShift_hours() + " Lunch : " + listmodel.getLunch_hours());
        holder.txt_requestdate.setText("Requested on : " + listmodel.getRequested_date());
        // status is one value for the whole adapter, so this check treats every row the same. For
        // example, status "1" hides both buttons in all rows.
        if (!status.equals("0")) {
            holder.btn_approve.setVisibility(View.GONE);
            holder.btn_reject.setVisibility(View.GONE);
        }
        holder.btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JsonObject request = new JsonObject();
                request.addProperty("request_no", listmodel.getRequestno());
                // Approve sends status "2" and reject sends "3". Both use GetStatusConstant, so
                // either reply goes to ExtractStatusData.
                request.addProperty("status", "2");
                request.addProperty("userid", UserId);
                networkCaller.approveMisspuchreq(RetroFetcher, GetStatusConstant, request);
            }
        });
        holder.btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JsonObject request = new JsonObject();
                request.addProperty("request_no", listmodel.getRequestno());
                request.addProperty("status", "3");
                request.addProperty("userid", UserId);
                networkCaller.approveMisspuchreq(RetroFetcher, GetStatusConstant, request);
            }
        });

        // Each nested list gets a new adapter over its entries; an empty list gets an empty adapter,
        // so a recycled holder shows no other request's logs. Request logs and machine logs share
        // one viewPool for their child views.
        if (listmodel.getRequest_logs().size() != 0) {
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(
                    holder.rcv_requestlogs.getContext());
            layoutManager.setInitialPrefetchItemCount(listmodel.getRequest_logs().size());

            // Create sub item view adapter
            DailyRepGrandChildAdapter childItemAdapter
                    = new DailyRepGrandChildAdapter(listmodel.getRequest_logs());

            holder.rcv_requestlogs.setLayoutManager(layoutManager);
            holder.rcv_requestlogs.setAdapter(childItemAdapter);
            holder.rcv_requestlogs.setRecycledViewPool(viewPool);
        } else {
            holder.rcv_requestlogs.setAdapter(new DailyRepGrandChildAdapter(listmodel.getRequest_logs()));
        }

        // Same setup as the request logs, an empty machine log list included.
        if (listmodel.getMachine_logs().size() != 0) {
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(
                    holder.rcv_machinelogs.getContext());
            layoutManager.setInitialPrefetchItemCount(listmodel.getMachine_logs().size());

            // Create sub item view adapter
            DailyRepGrandChildAdapter childItemAdapter
                    = new DailyRepGrandChildAdapter(listmodel.getMachine_logs());

            holder.rcv_machinelogs.setLayoutManager(layoutManager);
            holder.rcv_machinelogs.setAdapter(childItemAdapter);
            holder.rcv_machinelogs.setRecycledViewPool(viewPool);
        } else {
            holder.rcv_machinelogs.setAdapter(new DailyRepGrandChildAdapter(listmodel.getMachine_logs()));
        }
    }


    @Override
    public int getItemCount() {
        // Counts request rows only; the nested adapters count the log entries.
        return models.size();
    }


    /**
     * Looks up the row's views once per inflated row so that each bind reuses them.
     */
    class ClientViewHolder extends RecyclerView.ViewHolder {


        TextView txt_shiftname;
        RecyclerView rcv_requestlogs;
        TextView txt_shiftdetails, txt_requestdate;
        RecyclerView rcv_machinelogs;

        AppCompatButton btn_approve, btn_reject;

        public ClientViewHolder(View itemView) {
            super(itemView);

            txt_shiftname = itemView.findViewById(R.id.txt_shiftname);
            rcv_requestlogs = itemView.findViewById(R.id.rcv_requestlogs);
            rcv_machinelogs = itemView.findViewById(R.id.rcv_machinelogs);
            txt_shiftdetails = itemView.findViewById(R.id.txt_shiftdetails);
            txt_requestdate = itemView.findViewById(R.id.txt_requestdate);
            btn_approve = itemView.findViewById(R.id.btn_approve);
            btn_reject = itemView.findViewById(R.id.btn_reject);


        }


    }


}
