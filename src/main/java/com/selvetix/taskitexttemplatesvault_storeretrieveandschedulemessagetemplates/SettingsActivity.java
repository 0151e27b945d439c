/*
 * Settings screen that backs up the local folders and templates to a remote entry addressed by the
 * user's encrypted email, restores from that entry, and stores a yes/no setting for deleting
 * scheduled messages on completion. The backup and restore buttons compare stored timestamps,
 * check the network and the operationInProgress flag, and then either open the confirmation popup
 * or start Google sign-in. Sign-in goes from startSignIn to onActivityResult to
 * firebaseAuthWithGoogle, which opens the same confirmation popup once authentication succeeds.
 * isBackupMode is set before sign-in starts and outlives the round trip, so the popup's text and
 * action follow the button the user pressed. onCreate must run first: it builds firestore,
 * signInClient and the shared progress popupDialog that the other methods show and dismiss.
 */
package com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import c.b.d.k.d0.c0;
import c.b.d.k.o;
import c.b.d.o.a0;
import c.b.d.o.d0.d0;
import c.b.d.o.d0.k0;
import c.b.d.o.d0.m0;
import c.b.d.o.d0.n0;
import c.b.d.o.d0.s;
import c.b.d.o.f0.g;
import c.b.d.o.f0.m;
import c.b.d.o.f0.r.d_2;
import c.b.d.o.f0.r.k;
import c.b.d.o.f_2;
import c.b.d.o.l;
import c.b.d.o.w;
import c.b.d.o.y;
import app.folder.NavigationHelper;
import app.folder.TemplateDatabase;
import app.folder.UploadFailureListener;
import app.folder.BackupSuccessListener;
import app.folder.RestoreFailureListener;
import app.folder.RestoreDataHandler;
import app.util.ViewUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class SettingsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    /**
     * The instance is used for the network check and to forward drawer selections; settings and
     * value encryption go through its static helpers instead.
     */
    public NavigationHelper navigationHelper = new NavigationHelper(this, this);
    /**
     * Source of the Folders and Templates rows that the backup branch of the confirmation popup
     * reads in full.
     */
    public TemplateDatabase dbHelper = new TemplateDatabase(this);
    public FirebaseAuth firebaseAuth;
    /**
     * Resolved in onCreate from the component's "(default)" entry; both the backup and restore
     * branches start their address from it.
     */
    public l firestore;

    /**
     * Taken from firebaseAuth in onCreate and again after a successful sign-in, and set to null by
     * signOut; its cast to c0 supplies the value shown and used as the email ID.
     */
    public o currentUser;
    /**
     * Built at the end of the sign-in option setup in onCreate; startSignIn reads its context and
     * options to build the sign-in intent.
     */
    public c.b.b.a.b.a.d.a_2 signInClient;
    public Button backupButton;
    public Button restoreButton;
    public Switch deleteMessagesSwitch;

    /**
     * Passed to startActivityForResult and compared in onActivityResult, so only the sign-in
     * result is decoded as a sign-in.
     */
    public int signInRequestCode = 1;
    /**
     * Written by both button handlers before sign-in or the popup starts, and read when the popup
     * text is chosen and when confirm is pressed; it starts as backup.
     */
    public boolean isBackupMode = true;
    /**
     * Set to true just before a remote write or read is queued; while it is true, both buttons
     * answer with "Data in progress" instead of starting another operation.
     */
    public boolean operationInProgress = false;
    /**
     * Progress-only dialog built once in onCreate; showProgressPopup shows it, and the sign-in and
     * auth paths dismiss it.
     */
    public AlertDialog popupDialog;

    /**
     * Builds a fresh non-cancelable dialog on every call, so the only ways out are its confirm and
     * cancel buttons. Both callers set currentUser first, because the message and the confirm
     * action both read the email through it.
     */
    public void showConfirmationPopup() {

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.confirmation_popup, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        final AlertDialog confirmationDialog = dialogBuilder.create();
        WindowManager.LayoutParams layoutParameters = ViewUtils.prepareDialogWindow(confirmationDialog, R.drawable.popup_background, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        double screenWidth = displayMetrics.widthPixels;
        ViewUtils.loadDialogAttributes(confirmationDialog, layoutParameters);
        // The width is 80% of the screen in pixels; for a 1080-pixel-wide display the cast gives
        // 864.
        layoutParameters.width = (int) (0.8*screenWidth);
        layoutParameters.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParameters.dimAmount= 0.3f;
        // The helper applies the window attributes, and its return value is used as the confirm
        // button.
        Button confirmButton = (Button) ViewUtils.applyDialogAttributes(confirmationDialog, layoutParameters, dialogView, R.id.confirmButton);
        Button cancelButton =  dialogView.findViewById(R.id.cancelButton);
        TextView textInformation = dialogView.findViewById(R.id.textInfo);

        // The text warns that the other side is replaced: a backup replaces earlier backed-up data
        // and a restore replaces the data on the device.
        if (isBackupMode) {
            textInformation.setText(ViewUtils.stringBuilderWith("Your data will be backed up with this email ID: ").append(((c0) currentUser).c_4.f).append(". All the data, previously backed up will be deleted.").toString());
        }
        else {
            textInformation.setText(ViewUtils.stringBuilderWith("Your data will be restored back from this email ID: ").append(((c0) currentUser).c_4.f).append(". All the data, previously available on this device will be deleted.").toString());
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingsActivity parent = SettingsActivity.this;
                if (parent.isBackupMode) {

                    String mailID = ((c0) parent.currentUser).c_4.f;
                    // Epoch milliseconds at confirm time. The same string is uploaded as
                    // UserBackupTime and handed to the success listener, so the stored and
                    // recorded backup times match.
                    String backupTime = String.valueOf((new Date()).getTime());
                    String lastUpdatedTime = NavigationHelper.getSetting("LAST_UPDATED_TIME", parent);
                    SQLiteDatabase db = parent.dbHelper.getReadableDatabase();
                    ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
                    // Every folder row is copied, one string per column, into its own map; the
                    // maps are then sent as they stand under UserFolders.
                    Cursor cursor = db.rawQuery("SELECT FolderId, FolderName, FolderTemplatesCount, FolderIsFavourite, FolderCreatedDate, FolderUpdatedDate FROM Folders", null);
                    while (cursor.moveToNext()) {
                        HashMap<String, String> row = new HashMap<>();
                        row.put("FolderId", cursor.getString(cursor.getColumnIndex("FolderId")));
                        row.put("FolderName", cursor.getString(cursor.getColumnIndex("FolderName")));
                        row.put("FolderTemplatesCount", cursor.getString(cursor.getColumnIndex("FolderTemplatesCount")));
                        row.put("FolderIsFavourite", cursor.getString(cursor.getColumnIndex("FolderIsFavourite")));
                        row.put("FolderCreatedDate", cursor.getString(cursor.getColumnIndex("FolderCreatedDate")));
                        row.put("FolderUpdatedDate", cursor.getString(cursor.getColumnIndex("FolderUpdatedDate")));
                        dataList.add(row);
                    }
                    cursor.close();

                    // Each value is replaced in place with its encryptOrEmpty result, so the row
                    // maps keep their column names as keys and only the values change.
                    for (HashMap<String, String> row : dataList) {
                        String id = NavigationHelper.encryptOrEmpty(row.get("FolderId"));
                        String name = NavigationHelper.encryptOrEmpty(row.get("FolderName"));
                        String isFavourite = NavigationHelper.encryptOrEmpty(row.get("FolderIsFavourite"));
                        String templatesCount = NavigationHelper.encryptOrEmpty(row.get("FolderTemplatesCount"));
                        String createdDate = NavigationHelper.encryptOrEmpty(row.get("FolderCreatedDate"));
                        String updatedDate = NavigationHelper.encryptOrEmpty(row.get("FolderUpdatedDate"));
                        row.put("FolderId", id);
                        row.put("FolderName", name);
                        row.put("FolderIsFavourite", isFavourite);
                        row.put("FolderTemplatesCount", templatesCount);
                        row.put("FolderCreatedDate", createdDate);
                        row.put("FolderUpdatedDate", updatedDate);
                    }
                    db = parent.dbHelper.getReadableDatabase();
                    ArrayList<HashMap<String, String>> templateRows = new ArrayList<>();
                    // Templates are read in full the same way, with their folder reference kept as
                    // TemplateFolderId.
                    Cursor templateCursor = db.rawQuery("SELECT TemplateId, TemplateFolderId, TemplateTitle, TemplateContent, TemplateIsFavourite, TemplateCreatedDate, TemplateUpdatedDate FROM Templates", null);
                    while (templateCursor.moveToNext()) {
                        HashMap<String, String> row = new HashMap<>();
                        row.put("TemplateId", templateCursor.getString(templateCursor.getColumnIndex("TemplateId")));
                        row.put("TemplateFolderId", templateCursor.getString(templateCursor.getColumnIndex("TemplateFolderId")));
                        row.put("TemplateTitle", templateCursor.getString(templateCursor.getColumnIndex("TemplateTitle")));
                        row.put("TemplateContent", templateCursor.getString(templateCursor.getColumnIndex("TemplateContent")));
                        row.put("TemplateIsFavourite", templateCursor.getString(templateCursor.getColumnIndex("TemplateIsFavourite")));
                        row.put("TemplateCreatedDate", templateCursor.getString(templateCursor.getColumnIndex("TemplateCreatedDate")));
                        row.put("TemplateUpdatedDate", templateCursor.getString(templateCursor.getColumnIndex("TemplateUpdatedDate")));
                        templateRows.add(row);
                    }
                    templateCursor.close();
                    // Every template column is encrypted, including TemplateFolderId, so nothing
                    // in the payload is sent as read from the database.
                    for (HashMap<String, String> row : templateRows) {
                        String id = NavigationHelper.encryptOrEmpty(row.get("TemplateId"));
                        String title = NavigationHelper.encryptOrEmpty(row.get("TemplateTitle"));
                        String content = NavigationHelper.encryptOrEmpty(row.get("TemplateContent"));
                        String isFavourite = NavigationHelper.encryptOrEmpty(row.get("TemplateIsFavourite"));
                        String templateFolderId = NavigationHelper.encryptOrEmpty(row.get("TemplateFolderId"));
                        String createdDate = NavigationHelper.encryptOrEmpty(row.get("TemplateCreatedDate"));
                        String updatedDate = NavigationHelper.encryptOrEmpty(row.get("TemplateUpdatedDate"));
                        row.put("TemplateId", id);
                        row.put("TemplateTitle", title);
                        row.put("TemplateContent", content);
                        row.put("TemplateIsFavourite", isFavourite);
                        row.put("TemplateFolderId", templateFolderId);
                        row.put("TemplateCreatedDate", createdDate);
                        row.put("TemplateUpdatedDate", updatedDate);
                    }

                    // The upload needs at least one folder; the template list may be empty. One
                    // folder and no templates uploads, while no folders and five templates ends
                    // with a sign-out and a toast.
                    if (dataList.size() > 0) {
                        // The flag is raised before the spinner appears, so a second button press
                        // during the upload is refused.
                        parent.operationInProgress = true;
                        parent.showProgressPopup();
                        // The payload holds the encrypted email, both row lists, the encrypted
                        // backup time and the encrypted last-updated setting.
                        Map<String, Object> myMap = new HashMap<String, Object>();
                        myMap.put("UserEmailId", NavigationHelper.encryptOrEmpty(mailID));
                        myMap.put("UserFolders", dataList);
                        myMap.put("UserTemplates", templateRows);
                        myMap.put("UserBackupTime", NavigationHelper.encryptOrEmpty(backupTime));
                        myMap.put("UserLastUpdatedTime", NavigationHelper.encryptOrEmpty(lastUpdatedTime));
                        // The entry is addressed by the fixed name "taskitexttemplatesvault" and
                        // then by the encrypted email. The restore branch builds the same two-step
                        // address, so a restore reads what the backup for that email wrote.
                        f_2 myDocRef = parent.firestore.a("taskitexttemplatesvault").a(NavigationHelper.encryptOrEmpty(mailID));
                        w myOptions = w.c_4;

                        m0 myParsedData;

                        // Both checks fail with the quoted message if the map or the options are
                        // null.
                        Preconditions.checkNotNull(myMap, "Provided data must not be null.");
                        Preconditions.checkNotNull(myOptions, "Provided options must not be null.");

                        // The options' a flag picks the merge branch; when it is false, the plain
                        // set branch below runs and leaves no mask.
                        boolean myBooleanResult;
                        myBooleanResult = myOptions.a;
                        if (myBooleanResult) {
                            a0 mySerializer = myDocRef.b.f;
                            c.b.d.o.f0.r.c_2 fieldMask = myOptions.b;
                            // The builder collects the field set (b) and transform list (c_4) that
                            // the mask checks below read after the map is parsed.
                            k0 myMergeBuilder = new k0(n0.MergeSet);

                            m myMergeData = mySerializer.a(myMap, myMergeBuilder.a());
                            // With an explicit mask, an unmatched mask field throws
                            // IllegalArgumentException and nothing is queued.
                            if (fieldMask != null) {
                                Iterator<c.b.d.o.f0.j> maskIterator = fieldMask.a.iterator();

                                // every field of the mask must appear in the parsed data or its transforms
                                while (maskIterator.hasNext()) {
                                    c.b.d.o.f0.a_2 maskField = maskIterator.next();
                                    boolean fieldFound = false;
                                    // The search stops at the first match: first among the
                                    // builder's collected fields, then among the fields of its
                                    // transforms.
                                    Iterator<c.b.d.o.f0.j> fieldIterator = myMergeBuilder.b.iterator();
                                    while (!fieldFound && fieldIterator.hasNext()) {
                                        fieldFound = maskField.n(fieldIterator.next());
                                    }
                                    Iterator<d_2> myTransformIterator = myMergeBuilder.c_4.iterator();
                                    while (!fieldFound && myTransformIterator.hasNext()) {
                                        fieldFound = maskField.n(myTransformIterator.next().a);
                                    }

                                    if (!fieldFound) {

                                        throw new IllegalArgumentException(ViewUtils.stringBuilderWith("Field '").append(maskField.g()).append("' is specified in your field mask but not in your input data.").toString());
                                    }
                                }
                                // keep only the transforms covered by the field mask
                                ArrayList coveredTransforms = new ArrayList();
                                Iterator<d_2> transformIterator = myMergeBuilder.c_4.iterator();
                                boolean covered;
                                while (transformIterator.hasNext())  {
                                    d_2 transform = transformIterator.next();
                                    c.b.d.o.f0.j transformField = transform.a;
                                    Iterator<c.b.d.o.f0.j> coverIterator = fieldMask.a.iterator();

                                    covered = false;
                                    while (!covered && coverIterator.hasNext()) {
                                        // A transform is kept as soon as any one mask entry's n
                                        // check accepts its field; otherwise it is dropped from
                                        // the result.
                                        covered = coverIterator.next().n(transformField);
                                    }
                                    if(covered) {
                                        coveredTransforms.add(transform);
                                    }
                                }

                                myParsedData = new m0(myMergeData, fieldMask, Collections.unmodifiableList(coveredTransforms));
                            }
                            else {
                                // Without a mask, the builder's own collected field set becomes
                                // the mask and every transform is kept.
                                Set<c.b.d.o.f0.j> myFieldMask = myMergeBuilder.b;
                                c.b.d.o.f0.r.c_2 parsedMask =  new c.b.d.o.f0.r.c_2(myFieldMask);
                                List<d_2> parsedTransforms = Collections.unmodifiableList(myMergeBuilder.c_4);
                                myParsedData = new m0(myMergeData, parsedMask, parsedTransforms);
                            }

                        } else {
                            a0 mySerializer = myDocRef.b.f;
                            // The set branch is built with n0.Set and gives a null mask, which
                            // picks the second kind of entry below.
                            k0 mySetBuilder = new k0(n0.Set);

                            m mySetData = mySerializer.a(myMap, mySetBuilder.a());
                            List<d_2> setTransforms = Collections.unmodifiableList(mySetBuilder.c_4);

                            myParsedData = new m0(mySetData, null, setTransforms);
                        }

                        s myClient = myDocRef.b.h;
                        g myKey = myDocRef.a;
                        k myPrecondition = k.c_4;
                        ArrayList myMutations = new ArrayList<>();

                        // A non-null mask (either merge branch) adds a j entry, and a null mask
                        // (set branch) adds an m entry; both carry the same key and the
                        // precondition k.c_4.
                        c.b.d.o.f0.r.c_2 myMutationMask = myParsedData.b;
                        if (myMutationMask != null) {
                            m myMutationValue = myParsedData.a;
                            c.b.d.o.f0.r.j myPatchMutation = new c.b.d.o.f0.r.j(myKey, myMutationValue, myMutationMask,
                                    myPrecondition);

                            myMutations.add(myPatchMutation);
                        } else {
                            m myMutationValue = myParsedData.a;
                            c.b.d.o.f0.r.m mySetMutation = new c.b.d.o.f0.r.m(myKey, myMutationValue,
                                    myPrecondition);

                            myMutations.add(mySetMutation);
                        }
                        List<d_2> myTransforms = myParsedData.c;

                        // Transforms become a second entry only when there are any, so the list
                        // always holds one or two entries.
                        if(!myTransforms.isEmpty()) {
                            c.b.d.o.f0.r.n myTransformMutation = new c.b.d.o.f0.r.n(myKey, myTransforms);
                            myMutations.add(myTransformMutation);
                        }

                        myClient.b();
                        // The completion source goes into the queued operation, and the listeners
                        // attach to a continuation of its task.
                        TaskCompletionSource result = new TaskCompletionSource<>();
                        c.b.d.o.i0.d_2 myAsyncQueue = myClient.c_4;
                        c.b.d.o.d0.m writeOperation = new c.b.d.o.d0.m(myClient, myMutations, result);
                        c.b.d.o.i0.b_2 queuedWrite = new c.b.d.o.i0.b_2(writeOperation);
                        myAsyncQueue.a(queuedWrite);
                        // The continuation runs on the m.a executor through w.b; the listeners
                        // below are posted to the main thread, so they may update the UI.
                        Task writeTask = result.getTask().continueWith(c.b.d.o.i0.m.a, c.b.d.o.i0.w.b);


                        BackupSuccessListener successListener = new BackupSuccessListener(parent, backupTime);

                        writeTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);

                        UploadFailureListener failureListener = new UploadFailureListener(parent);
                        writeTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);

                    }
                    else {
                        // When there is nothing to upload, the user is signed out, so the next
                        // attempt asks for an account again.
                        parent.signOut();
                        Toast.makeText(parent.getApplicationContext(), "No available data to back up.", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // The restore branch raises the flag and shows the spinner before anything is
                    // queued, just as the backup branch does.
                    String mailID = ((c0) parent.currentUser).c_4.f;
                    parent.operationInProgress = true;
                    parent.showProgressPopup();
                    f_2 myDocRef = parent.firestore.a("taskitexttemplatesvault").a(NavigationHelper.encryptOrEmpty(mailID));
                    // The SERVER constant and the two completion sources are given to the read
                    // listener. documentSource feeds the handlers below, and registrationSource
                    // receives the registration built after queuing.
                    y mySource = y.SERVER;
                    TaskCompletionSource documentSource = new TaskCompletionSource<>();
                    TaskCompletionSource registrationSource = new TaskCompletionSource<>();

                    // All three option flags are set to true before the options go into the listen
                    // target.
                    c.b.d.o.d0.j.a_2 myListenOptions = new c.b.d.o.d0.j.a_2();
                    myListenOptions.a = true;
                    myListenOptions.b = true;
                    myListenOptions.c = true;

                    Executor myExecutor = c.b.d.o.i0.m.a;

                    c.b.d.o.d_2 getListener = new c.b.d.o.d_2(documentSource, registrationSource, mySource);
                    c.b.d.o.e_2 documentListener = new c.b.d.o.e_2(myDocRef,getListener);
                    c.b.d.o.d0.d_2 asyncListener = new c.b.d.o.d0.d_2<>(myExecutor, documentListener);

                    c.b.d.o.d0.c0 myPath = c.b.d.o.d0.c0.a(myDocRef.a.b);
                    s myClient = myDocRef.b.h;
                    myClient.b();

                    // The target pairs the entry's path and the options with the executor-wrapped
                    // listener, and is then queued on the client's queue.
                    d0 myListenTarget = new d0(myPath, myListenOptions, asyncListener);
                    c.b.d.o.i0.d_2 myAsyncQueue = myClient.c_4;
                    c.b.d.o.d0.q listenOperation = new c.b.d.o.d0.q(myClient, myListenTarget);

                    c.b.d.o.i0.b_2 queuedListen = new c.b.d.o.i0.b_2(listenOperation);
                    myAsyncQueue.a(queuedListen);

                    // The registration is built after the listen operation is queued and handed to
                    // registrationSource, which was given to the read listener above.
                    c.b.d.o.d0.y registration = new c.b.d.o.d0.y(myClient, myListenTarget, asyncListener);

                    registrationSource.setResult(registration);

                    Task myTask = documentSource.getTask();

                    RestoreDataHandler successListener = new RestoreDataHandler(parent);

                    // The success and failure handlers are posted to the main thread, because they
                    // receive the activity and may touch its views.
                    myTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);

                    RestoreFailureListener failureListener = new RestoreFailureListener(parent);
                    myTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
                }

                // The popup closes right after either branch starts; the work goes on
                // asynchronously while the progress popup stays up.
                confirmationDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Signing out clears currentUser, so the next button press goes through sign-in
                // again instead of straight to this popup.
                SettingsActivity.this.signOut();
                confirmationDialog.dismiss();
            }
        });
    }

    /**
     * Shows the spinner first; onActivityResult or firebaseAuthWithGoogle dismisses it once
     * sign-in ends.
     */
    public void startSignIn() {
        showProgressPopup();

        Context context = signInClient.a;
        Intent intent;
        // The case comes from table h.a at index d() minus one. Case 1 marks the intent with the
        // APPAUTH_SIGN_IN action, case 2 uses the built intent as is, and any other value marks it
        // with the NO_IMPL action.
        switch(c.b.b.a.b.a.d.h.a[signInClient.d() - 1]) {
            case 1:
                GoogleSignInOptions fallbackOptions = (GoogleSignInOptions) signInClient.c_4;
                c.b.b.a.b.a.d.c.g.a.a("getFallbackSignInIntent()");
                intent = c.b.b.a.b.a.d.c.g.b(context, fallbackOptions);
                intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                break;
            case 2:
                intent = c.b.b.a.b.a.d.c.g.b(context, (GoogleSignInOptions)signInClient.c_4);
                break;
            default:
                GoogleSignInOptions noImplOptions = (GoogleSignInOptions) signInClient.c_4;
                c.b.b.a.b.a.d.c.g.a.a("getNoImplementationSignInIntent()");
                intent = c.b.b.a.b.a.d.c.g.b(context, noImplOptions);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
        }
        // The result comes back to onActivityResult under signInRequestCode.
        startActivityForResult(intent, signInRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == signInRequestCode) {
            c.b.b.a.b.a.d.b_2 signInResult = c.b.b.a.b.a.d.c.g.a(data);
            GoogleSignInAccount account = signInResult.c;
            // Success needs both a successful status and a non-null account; anything else becomes
            // a failed task. getResult rethrows the failure as the caught exception type.
            Task<GoogleSignInAccount> signInTask = signInResult.b.isSuccess() && account != null ? Tasks.forResult(account) : Tasks.forException(ApiExceptionUtil.fromStatus(signInResult.b));
            try {
                GoogleSignInAccount signedInAccount = signInTask.getResult(ApiException.class);
                firebaseAuthWithGoogle(signedInAccount);
            }
            catch (ApiException e) {
                // The spinner is dismissed here, and then firebaseAuthWithGoogle with null shows
                // "Sign In failed.", dismisses it again and signs out.
                popupDialog.dismiss();
                firebaseAuthWithGoogle((GoogleSignInAccount) null);
            }
        }
        else {

            popupDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout layout = findViewById(R.id.drawer_layout);

        if (layout.isDrawerOpen(android.view.Gravity.START)) {
            layout.closeDrawer(android.view.Gravity.START);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        c.b.d.b_2 firebaseApp = c.b.d.b_2.c();
        l firestore;
        Preconditions.checkNotNull(firebaseApp, "Provided FirebaseApp must not be null.");
        firebaseApp.a();
        c.b.d.o.o firestoreComponent = firebaseApp.d.a(c.b.d.o.o.class);
        Preconditions.checkNotNull(firestoreComponent, "Firestore component is not present.");

        // Lookup and creation both happen under the component's lock, so two callers get the same
        // "(default)" instance, and it is cached for later calls.
        synchronized(firestoreComponent) {
            l instance = firestoreComponent.a.get("(default)");

            if (instance == null) {
                instance = l.b(firestoreComponent.c_4, firestoreComponent.b, firestoreComponent.d, "(default)", firestoreComponent, firestoreComponent.e);
                firestoreComponent.a.put("(default)", instance);
            }

            firestore = instance;
        }
        this.firestore = firestore;
        // The settings are built with c set to false and applied under the instance's lock.
        c.b.d.o.n.b_2 settingsBuilder = new c.b.d.o.n.b_2();
        settingsBuilder.c = false;
        c.b.d.o.n settings = settingsBuilder.a();
        l firestoreRef = this.firestore;
        synchronized(firestoreRef.b) {
            Preconditions.checkNotNull(settings, "Provided settings must not be null.");
            // If h is already set and the stored settings differ, IllegalStateException is thrown,
            // so this has to run before any other use of the instance.
            if (firestoreRef.h != null && !firestoreRef.g.equals(settings)) {
                throw new IllegalStateException("FirebaseFirestore has already been started and its settings can no longer be changed. You can only call setFirestoreSettings() before calling any other methods on a FirebaseFirestore object.");
            } else {
                firestoreRef.g = settings;
            }
        }

        firebaseAuth = FirebaseAuth.getInstance();
        currentUser = firebaseAuth.f;

        // The sign-in options are rebuilt from the GoogleSignInOptions.q template: its scopes go
        // into a set, and its other fields are carried over.
        GoogleSignInOptions gso = GoogleSignInOptions.q;
        HashSet hashSet= new HashSet();
        HashMap hashMap = new HashMap();
        Preconditions.checkNotNull(gso);

        ArrayList arrayList = gso.c;

        hashSet.addAll(arrayList);
        boolean offlineAccess = gso.f;
        boolean forceRefresh = gso.g;
        String serverClientId = gso.h;
        Account account = gso.d;
        String hostedDomain = gso.i;

        Map<Integer, c.b.b.a.b.a.d.c.a_2> map = GoogleSignInOptions.e(gso.j);
        String logTag = gso.k;

        String string = getResources().getString(R.string.default_web_client_id);

        // The resource must be non-empty, and a server client id already in the template must
        // equal it, or the argument check fails.
        Preconditions.checkNotEmpty(string);
        Preconditions.checkArgument(serverClientId == null || serverClientId.equals(string), "two different server client ids provided");
        // m is always added; o is dropped when p is also present; n is added when there is no
        // account or the set is non-empty.
        hashSet.add(GoogleSignInOptions.m);
        if (hashSet.contains(GoogleSignInOptions.p) && hashSet.contains(GoogleSignInOptions.o)) {
            hashSet.remove(GoogleSignInOptions.o);
        }

        if (account == null || !hashSet.isEmpty()) {
            hashSet.add(GoogleSignInOptions.n);
        }

        // The set becomes a list, and the resource client id is passed in the slot the template's
        // server client id came from.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList(hashSet), account, true, offlineAccess, forceRefresh, string, hostedDomain, map, logTag);

        Preconditions.checkNotNull(signInOptions);
        signInClient = new c.b.b.a.b.a.d.a_2( this, signInOptions);


        this.backupButton = findViewById(R.id.backupButton);
        this.restoreButton = findViewById(R.id.restoreButton);
        this.deleteMessagesSwitch = findViewById(R.id.deleteScheduledMessageOnCompleteSwitch);

        // Each timestamp is a digit string or empty in the settings; empty counts as 0, and any
        // other text makes Long.parseLong throw NumberFormatException inside the click.
        backupButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String lastUpdatedTime = NavigationHelper.getSetting("LAST_UPDATED_TIME", SettingsActivity.this);
                long lastUpdated;

                String lastBackupTime = NavigationHelper.getSetting("LAST_BACKUP_TIME", SettingsActivity.this);
                long lastBackup;

                String lastRestoredTime = NavigationHelper.getSetting("LAST_RESTORED_TIME", SettingsActivity.this);
                long lastRestored;

                if (!lastUpdatedTime.equals("")) {
                    lastUpdated = Long.parseLong(lastUpdatedTime);
                } else {
                    lastUpdated = 0;
                }
                if (!lastBackupTime.equals("")) {
                    lastBackup = Long.parseLong(lastBackupTime);
                } else {
                    lastBackup = 0;
                }
                if (!lastRestoredTime.equals("")) {
                    lastRestored = Long.parseLong(lastRestoredTime);
                } else {
                    lastRestored = 0;
                }

                // A backup is allowed only if data changed after the last backup and, when a
                // restore happened, also after that restore. Updated 500, backup 300, restored 0
                // passes; updated 500, backup 300, restored 600 is refused. With all three empty,
                // 0 > 0 fails.
                if (lastUpdated > lastBackup && ((lastRestored !=0 && lastUpdated > lastRestored) || (lastRestored ==0))) {
                    if (navigationHelper.isNetworkAvailable()) {
                        SettingsActivity parent = SettingsActivity.this;
                        if (!parent.operationInProgress) {
                            // The mode is set before either path, so the popup shown after sign-in
                            // still describes a backup.
                            if (parent.currentUser != null && !"".equals(((c0) parent.currentUser).c_4.f)) {
                                parent.isBackupMode = true;
                                parent.showConfirmationPopup();
                            } else {
                                Toast.makeText(parent.getApplicationContext(), "Please sign in with email, details will be saved with this email ID.", Toast.LENGTH_SHORT).show();
                                parent.isBackupMode = true;
                                parent.startSignIn();
                            }
                        } else {
                            Toast.makeText(parent.getApplicationContext(), "Data in progress", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(SettingsActivity.this.getApplicationContext(), "Please connect to internet.", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(SettingsActivity.this, "Data alreay backedup.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Reads the same three timestamps as the backup handler, with empty counting as 0.
        this.restoreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String lastBackupTime = NavigationHelper.getSetting("LAST_BACKUP_TIME", SettingsActivity.this);
                long lastBackup;

                String lastRestoredTime = NavigationHelper.getSetting("LAST_RESTORED_TIME", SettingsActivity.this);
                long lastRestored;

                String lastUpdatedTime = NavigationHelper.getSetting("LAST_UPDATED_TIME", SettingsActivity.this);
                long lastUpdated;

                if (!lastBackupTime.equals("")) {
                    lastBackup = Long.parseLong(lastBackupTime);
                } else {
                    lastBackup = 0;
                }
                if (!lastRestoredTime.equals("")) {
                    lastRestored = Long.parseLong(lastRestoredTime);
                } else {
                    lastRestored = 0;
                }
                if (!lastUpdatedTime.equals("")) {
                    lastUpdated = Long.parseLong(lastUpdatedTime);
                } else {
                    lastUpdated = 0;
                }

                // A restore is refused only when a restore happened and neither a backup nor a
                // local change came after it. Backup 300, updated 400, restored 500 is refused;
                // restored 0 always passes.
                if ((lastRestored !=0 && lastBackup <= lastRestored && lastUpdated <= lastRestored)) {
                    Toast.makeText(SettingsActivity.this, "Data already resotred. No changes detected.", Toast.LENGTH_SHORT).show();
                }
                else if (navigationHelper.isNetworkAvailable()) {
                    SettingsActivity parent = SettingsActivity.this;
                    if (!parent.operationInProgress) {
                        // Unlike the backup handler, this also treats a null email as not signed
                        // in.
                        if (parent.currentUser == null || (((c0) parent.currentUser).c_4.f == null || ((c0) parent.currentUser).c_4.f.equals(""))) {
                            Toast.makeText(parent.getApplicationContext(), "Please sign in with email, details will be restored from the data stored with this email.", Toast.LENGTH_SHORT).show();
                            // Restore mode is set before sign-in starts, so the popup shown
                            // afterwards offers a restore.
                            parent.isBackupMode = false;
                            parent.startSignIn();
                        } else {
                            parent.isBackupMode = false;
                            parent.showConfirmationPopup();
                        }
                    } else {
                        Toast.makeText(parent.getApplicationContext(), "Data in progress", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SettingsActivity.this.getApplicationContext(), "Please connect to internet.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        String deleteMessagesOnComplete = NavigationHelper.getSetting("DELETE_SCHEDULED_MESSAGES", this);
        // Only the exact value "YES" checks the switch; an empty or any other stored value leaves
        // it off.
        if (deleteMessagesOnComplete.equals("YES")) {
            deleteMessagesSwitch.setChecked(true);
        }
        else {
            deleteMessagesSwitch.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so restoring the saved state
        // doesn't write the setting back.
        deleteMessagesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    NavigationHelper.saveSetting("DELETE_SCHEDULED_MESSAGES", "YES", SettingsActivity.this);
                }
                else {
                    NavigationHelper.saveSetting("DELETE_SCHEDULED_MESSAGES", "NO", SettingsActivity.this);
                }
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The progress dialog reuses the confirmation layout with the text and both buttons hidden
        // and only the progress bar visible.
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.confirmation_popup, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        // It cannot be cancelled by back or by an outside touch, so only code dismisses it.
        dialogBuilder.setCancelable(false);
        this.popupDialog = dialogBuilder.create();
        popupDialog.getWindow().setBackgroundDrawableResource(R.drawable.popup_background);
        popupDialog.setCanceledOnTouchOutside(false);

        TextView textView = dialogView.findViewById(R.id.textInfo);
        Button confirmButton = dialogView.findViewById(R.id.confirmButton);
        Button cancelButton = dialogView.findViewById(R.id.cancelButton);
        ProgressBar progressBar =  dialogView.findViewById(R.id.progressBar);

        textView.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        drawerLayout = findViewById(R.id.drawer_layout);

        // syncState matches the toolbar's drawer indicator to the drawer's current open or closed
        // state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

    }

    /**
     * A null account skips authentication: it shows "Sign In failed.", dismisses the spinner and
     * signs out.
     */
    public void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        if (account != null) {
            String mailID = account.d;
            c.b.d.k.r credential = new c.b.d.k.r(mailID, null);
            // The credential is built from account.d and null and passed to firebaseAuth.d. The
            // completion listener is tied to this activity, and it dismisses the spinner whether
            // authentication succeeds or fails.
            firebaseAuth.d(credential).addOnCompleteListener(this, new OnCompleteListener<Object>() {
                @Override
                public void onComplete(Task<Object> task) {
                    if (task.isSuccessful()) {
                        // currentUser is reloaded before the popup opens, because the popup reads
                        // the email through it.
                        currentUser = firebaseAuth.f;
                        showConfirmationPopup();
                    } else {
                        Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                    }
                    popupDialog.dismiss();
                }
            });
            return;
        }
        Toast.makeText(this, "Sign In failed.", Toast.LENGTH_SHORT).show();
        this.popupDialog.dismiss();
        signOut();
    }

    /**
     * Clearing currentUser makes the next backup or restore press go through startSignIn.
     */
    public void signOut() {
        currentUser = null;
        firebaseAuth.e();
        signInClient.c();
    }

    /**
     * Shows the shared dialog and then resizes its window to 27% of the screen width; for 1080
     * pixels, 291.6 is cast down to 291.
     */
    public void showProgressPopup() {
        popupDialog.show();
        WindowManager.LayoutParams layoutParameters = new WindowManager.LayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        double screenWidth = displayMetrics.widthPixels;
        ViewUtils.loadDialogAttributes(popupDialog, layoutParameters);
        layoutParameters.width = (int) (0.27*screenWidth);
        layoutParameters.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParameters.dimAmount=0.3f;
        popupDialog.getWindow().setAttributes(layoutParameters);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        drawerLayout.closeDrawer(android.view.Gravity.START);
        // The settings item needs no forwarding because this screen is already open; every other
        // item goes to the helper, and returning true marks the selection as handled.
        if (item.getItemId() != R.id.nav_settings) {
            navigationHelper.onNavigationItemSelected(item.getItemId());
        }

        return true;
    }
}
