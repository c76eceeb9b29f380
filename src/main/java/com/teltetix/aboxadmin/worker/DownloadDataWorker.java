/*
 * A background WorkManager job that asks the server for employee face templates and rebuilds the
 * shared ConstantValues.personList from the reply. doWork sets up the context, session, network
 * caller and Retrofit service, then sends an empty JSON request tagged with a request identifier.
 * The worker passes itself to the network caller as the ResponseCarrier, so replies come back
 * through Success or Error with that identifier. Success routes the matching reply to a streaming
 * JSON parse that walks status, data and employee_img and turns each complete employee object into
 * a Person.
 */
package com.teltetix.aboxadmin.worker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.aboxadmin.NetworkStuff.ResponseCarrier;
import com.teltetix.aboxadmin.Utils.ConstantValues;
import com.teltetix.aboxadmin.Utils.SessionManager;
import com.teltetix.aboxadmin.facerecognition.Person;

import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DownloadDataWorker extends Worker implements ResponseCarrier {

    APIInterface RetroFetcher;
    public static final String MyPREFERENCES = "MyPrefs" ;
    SharedPreferences sharedpreferences;
    Context context;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    /**
     * Tags the template request so Success can tell its reply apart from any other call routed
     * through this carrier.
     */
    private final int GetEmployeeFacesConstant=1017;

    public DownloadDataWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The steps run in this order because the session, the network caller and the preferences
        // all need the application context. Any Throwable while setting up or sending makes the
        // run a failure; otherwise the worker reports success once getEmployeeFaces returns.
        try {
            context=getApplicationContext();
            sessionManager = new SessionManager(context);
            networkCaller=new RegiatrationNetworkCaller(context,DownloadDataWorker.this);
            RetroFetcher = APIClient.StringClient().create(APIInterface.class);
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            getEmployeeFaces();
            return Result.success();
        } catch (Throwable throwable) {
            return Result.failure();
        }
    }

    private void getEmployeeFaces() {
        // The request carries an empty JSON object as its body.
        JsonObject jsonObject = new JsonObject();
        networkCaller.getEmployeeTemplates(RetroFetcher,GetEmployeeFacesConstant,jsonObject);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Replies with any other identifier are ignored.
        switch (Identifier) {
            case GetEmployeeFacesConstant:
                ExtractEmployeeFacesData(response);
                break;
            default:break;
        }
    }
    private void ExtractEmployeeFacesData(Response<ResponseBody> response) {
        if (response.body() != null) {
            // The reader, and with it the body stream, is closed however the read ends.
            try (JsonReader reader = new JsonReader(new InputStreamReader(response.body().byteStream(), "UTF-8"))) {

                reader.beginObject();
                while (reader.hasNext()) {
                    String node = reader.nextName();
                    // Only fields that follow status are examined. The inner loop consumes the
                    // rest of the top-level object, so a data field placed before status is
                    // skipped by the outer else branch.
                    if (node.equals("status")) {
                        String status = reader.nextString();
                        if (status.equalsIgnoreCase("success")) {
                            while (reader.hasNext()) {
                                node = reader.nextName();
                                if (node.equals("data")) {
                                    reader.beginObject();
                                    while (reader.hasNext()) {
                                        node = reader.nextName();
                                        if (node.equals("employee_img")) {
                                            reader.beginArray();
                                            // The shared list is emptied only once an employee_img
                                            // array is reached, so a failed status or a missing
                                            // array leaves the previous list in place.
                                            ConstantValues.personList.clear();
                                            while (reader.hasNext()) {
                                                extractEmployee(reader);
                                            }
                                            reader.endArray();
                                        } else {
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endObject();

                                } else {
                                    reader.skipValue();
                                }
                            }
                        } else {
                            // skip the following name and show its value as the error message
                            reader.skipValue();
                            String Message = reader.nextString();
                            Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        reader.skipValue();
                    }
                }
                // On the success path the inner loop has already used up every name, so this call
                // just closes the top-level object.
                reader.endObject();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void extractEmployee(JsonReader reader) throws IOException {
        String emp_idface=null;
        String emp_name=null;
        Bitmap faceBitmap=null;
        byte[] emp_template=null;
        reader.beginObject();
        while (reader.hasNext()){
            String key=reader.nextName();
            switch (key){
                case "empid": emp_idface=reader.nextString(); break;
                case "name": emp_name=reader.nextString(); break;
                case "template":
                    String template =reader.nextString();
                    // The template arrives as Base64 text and is stored as the decoded bytes.
                    emp_template=Base64.decode(template,Base64.DEFAULT);
                    break;
                default:reader.skipValue();break;
            }
        }
        reader.endObject();
        // An entry is kept only if empid, name and template were all present. The face bitmap is
        // never filled here and is passed as null.
        if(emp_idface!=null&&emp_name!=null&&emp_template!=null) {
            Person person = new Person(emp_idface,emp_name,faceBitmap,emp_template);
            ConstantValues.personList.add(person);
        }
    }
     @Override
    public void Error(Throwable throwable, int Identifier) {

    }
}
