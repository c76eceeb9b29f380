/*
 * Shows employees who have left, using the same flow as the other employee lists but sending
 * activeemp "2". onCreateView reads the admin's location values from the session and calls
 * getemployee, both on first display and on each pull-to-refresh. The reply comes back through the
 * ResponseCarrier callbacks: Success sends it to ExtractEmployeeData, which parses the JSON into
 * models and shows it with setNonEmptyEmployeeList. Each failure path closes the dialog, stops the
 * spinner and shows a toast. Tapping a row opens ViewEmployeeActivity with the selected id.
 */
package com.teltetix.aboxadmin.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.aboxadmin.NetworkStuff.ResponseCarrier;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.SessionManager;
import com.teltetix.aboxadmin.activity.ViewEmployeeActivity;
import com.teltetix.aboxadmin.adapter.myAdapter;
import com.teltetix.aboxadmin.model.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LeftEmpFragment extends Fragment implements ResponseCarrier, myAdapter.ItemClick, View.OnClickListener {

    RecyclerView rcv_emplist;
    APIInterface RetroFetcher;
    SwipeRefreshLayout swip_actemplist;
    /**
     * Replaced as a whole on each successful load and handed to a new adapter.
     */
    ArrayList<model> models=new ArrayList<>();
    String active="";
    String adminOrglocation="";
    String payroll_location="";


    /**
     * Matched in Success to send the reply to ExtractEmployeeData; the same number is used in
     * ActiveEmpFragment.
     */
    private final int GetEmployeeConstant=1002;
    myAdapter adapter;
    LinearLayoutManager layoutManager;
    SessionManager session;
    RegiatrationNetworkCaller networkCaller;
    ProgressDialog progressBar;
    SessionManager sessionManager;

    public LeftEmpFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_left_emp, container, false);
        rcv_emplist=view.findViewById(R.id.rcv_emplist);
        sessionManager = new SessionManager(getContext());
        swip_actemplist=view.findViewById(R.id.swip_actemplist);
        networkCaller = new RegiatrationNetworkCaller(getContext(), this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        session = new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        // The trailing space is part of each key and must match what SessionManager stores. A
        // missing key gives null, which is sent as a JSON null.
        adminOrglocation = user.get("adminOrglocation ");
        payroll_location=user.get("payroll_location ");


        swip_actemplist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getemployee();
            }
        });



        getemployee();
        return view;
    }
    private void getemployee() {
        // A new cancelable dialog is made on each request, and only the one last stored in the
        // field is closed by the callbacks.
        progressBar = new ProgressDialog(getContext());
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        JsonObject request = new JsonObject();
        // "2" picks the left-employee list; the active and inactive fragments send "1" and "0".
        request.addProperty("activeemp", "2");
        request.addProperty("orglocation", adminOrglocation);
        request.addProperty("payroll_location", payroll_location);





        networkCaller.getEmployee(RetroFetcher, GetEmployeeConstant, request);
    }
    @Override
    public void onClick(View view) {

    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Other identifiers fall through to the default case, which leaves the dialog and spinner
        // running.
        switch(Identifier){
            case GetEmployeeConstant : ExtractEmployeeData(response);
                break;
            default:
                break;
        }

    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // On a network failure the user sees the error's own message.
        progressBar.dismiss();
        swip_actemplist.setRefreshing(false);
        Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
    private void ExtractEmployeeData(Response<ResponseBody> response){
        try {
            JSONObject jsonObject=new JSONObject(response.body().string());

            // The status check ignores letter case. A missing status reads as an empty string and
            // leads to the toast with the server's message.
            if(jsonObject.optString("status").equalsIgnoreCase("success")){

                JSONObject jsonObject1=new JSONObject(jsonObject.optString("data"));
                Gson gson=new Gson();
                // Gson turns the text of "employee" inside "data" into the model list. An absent
                // key gives an empty string, for which Gson returns null.
                models=gson.fromJson(jsonObject1.optString("employee"),new TypeToken<ArrayList<model>>(){}.getType());

                // The dialog is closed before the list is built; the catch block below covers the
                // parsing and reading failures that skip this line.
                progressBar.dismiss();
                setNonEmptyEmployeeList();

            }else{
                progressBar.dismiss();
                swip_actemplist.setRefreshing(false);
                Toast.makeText(getContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            swip_actemplist.setRefreshing(false);
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    private void setNonEmptyEmployeeList(){
        // Each successful load builds a new layout manager and adapter, replacing the rows shown
        // before.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rcv_emplist.setLayoutManager(layoutManager);
        adapter = new myAdapter(getContext(), models,this);
        rcv_emplist.setAdapter(adapter);

        swip_actemplist.setRefreshing(false);
    }


    @Override
    public void ItemClick(String empid) {
        Intent intent = new Intent(getContext(), ViewEmployeeActivity.class);
        intent.putExtra("empid", empid);
        startActivity(intent);
    }
}
