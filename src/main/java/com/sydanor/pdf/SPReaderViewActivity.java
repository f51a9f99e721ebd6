/*
 * Opens the PDF named by the launching intent's URI and shows it in a reader view, with a password
 * prompt and a damaged-file message when needed. onCreate turns the URI into a path and builds the
 * shared password dialog, then lets the inner PlaceholderFragment open the document. That order
 * matters, because opening may show the dialog at once. A successful open or password check ends
 * in drawView, which builds the reader view and records the URI as recent. The activity holds the
 * SPDocument: back press offers to save a modified one, and onDestroy closes it.
 */
package com.sydanor.pdf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.sydanor.pdf.core.SPDocument;
import com.sydanor.pdf.viewer.SPView;

public class SPReaderViewActivity extends FragmentActivity
{
	private static final String LOG_TAG = "SPReaderViewActivity";
	/**
	 * Static, so every instance of this activity in the process sees the last path set. It stays
	 * null when the content copy fails.
	 */
	private static String mFilePath = null;

	private SPViewerPreferences mViewerPreferences;
	/**
	 * Set only by drawView, so it is null until a document is drawn; onBackPressed checks this
	 * before handing the key to it.
	 */
	private SPReaderViews mReaderView;
	/**
	 * Document view returned by showDocument; drawView uses it to jump to the first page.
	 */
	private SPView mView;
	/**
	 * Created before the open is tried, so it is non-null even after a failed open; onDestroy
	 * closes and clears it.
	 */
	private SPDocument mDoc;

	/**
	 * One text field and one dialog serve every password attempt; handlePassword sets the dialog's
	 * title and buttons again each time it shows it.
	 */
	private EditText mPasswordText;
	private AlertDialog mPasswordEntry;
	private AlertDialog.Builder mPasswordEntryBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must hold a ViewGroup with id container, which is filled at the end of
		// onCreate.
		setContentView(SPResource.getIdByName(getApplicationContext(),"layout","sp_reader_activity"));
		Intent intent = getIntent();
		// The activity must be started with a data URI that has a scheme; only a file scheme is
		// used as a direct path.
		Uri data = intent.getData();
		Log.d(LOG_TAG, "onCreate(): called");

		// A file: URI gives the path; any other (content:) is read into the cache, which the
		// engine opens by path.
		if (data.getScheme().equals("file"))
			mFilePath = data.getPath();
		else {
			// Every content open writes the same cache file, so only the latest copy is kept.
			File copy = new File(getCacheDir(), "opened.pdf");
			try (InputStream in = getContentResolver().openInputStream(data)) {
				Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
				mFilePath = copy.getPath();
			} catch (IOException | RuntimeException e) {
				// not readable: the engine reports it as damaged
				mFilePath = null;
			}
		}

		// Used by drawView to record the opened URI among the recent files.
		mViewerPreferences = new SPViewerPreferences(this);
		
		PlaceholderFragment fragment = new PlaceholderFragment(this);
		
		mPasswordText = new EditText(this);
		mPasswordText.setTextColor(Color.WHITE);
		mPasswordText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mPasswordText.setTransformationMethod(new PasswordTransformationMethod());

		// The title and cancel button set on this builder are replaced by handlePassword before
		// the dialog is first shown.
		mPasswordEntryBuilder = new AlertDialog.Builder(this);
		mPasswordEntryBuilder.setTitle(getString(SPResource.getIdByName(this,"string", "enter_cert_pwd")));
		mPasswordEntryBuilder.setView(mPasswordText);
		mPasswordEntryBuilder.setNegativeButton(SPResource.getIdByName(this,"string", "cancel"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}
				);
		mPasswordEntry = mPasswordEntryBuilder.create();
		// The placeholder opens the document, once the password dialog exists; its view goes into
		// the container. (As an inner class it cannot be a Fragment: a fragment must be static.)
		((ViewGroup) findViewById(SPResource.getIdByName(getApplicationContext(), "id", "container")))
				.addView(fragment.onCreateView(getLayoutInflater(), null, savedInstanceState));
	}

	@Override
	protected void onDestroy()
	{
		Log.d(LOG_TAG, "onDestroy(): called");

		if (mDoc != null) {
			mDoc.close();
			mDoc = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The reader view gets the key first and may consume it; only then is the modified check
		// made.
		if (mReaderView != null && mReaderView.onBackPressed())
			return;
		if (mDoc != null && mDoc.isModified()) {
			// Both buttons share this listener: OK saves first, and either button then finishes
			// the activity.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						mDoc.save();
					}
					finish();
				}
			};
			AlertDialog ask_dialog = (new AlertDialog.Builder(this)).create();
			ask_dialog.setTitle("iStylePDF");
			ask_dialog.setMessage(getString(SPResource.getIdByName(this,"string", "save_file")));
			ask_dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(SPResource.getIdByName(getApplicationContext(),"string", "ok")), listener);
			ask_dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(SPResource.getIdByName(getApplicationContext(),"string", "cancel")), listener);
			ask_dialog.show();
		} else
			super.onBackPressed();
	}

	/**
	 * Plain helper that opens the document and drives the password and error dialogs; it writes
	 * the activity's mDoc, mReaderView and mView directly.
	 */
	public class PlaceholderFragment {
		private String mPass;
		private Context mContext;
		private TextView mPasswdErrorView;

		public PlaceholderFragment(Context context){
			mContext = context;
		}

		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View rootView = new View(mContext);
			rootView.setBackgroundColor(Color.GRAY);
			// The open code picks the next step. For example, code 2 shows the password dialog and
			// falls through both checks below, so drawing is left to the dialog's OK handler.
			// Codes other than 0, 2 and 3 leave only the gray root view.
			mDoc = new SPDocument();
			// open result: 0 = ok, 2 = password required, 3 = damaged file
			long openErrorCode = mDoc.open(mFilePath);
			if (openErrorCode == 2L)
				mPass = handlePassword(mDoc);
			if (openErrorCode == 0L)
				drawView();
			else if (openErrorCode == 3L)
				showDocumentDamaged();
			return rootView;
		}

		//load document
		public void drawView(){
			// The reader view is added with addContentView over the whole activity, on top of the
			// gray view placed in the container.
			mReaderView = new SPReaderViews(mContext, mDoc);
			mView = mReaderView.showDocument();
			addContentView(mReaderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mReaderView.setFormFillEnabled(true);
			mView.goToPage(0);
			// Records the launching URI, not the cache copy's path, so a recent entry points back
			// at the original source.
			mViewerPreferences.addRecent(getIntent().getData());
		}
		
		//password test
		public String handlePassword(SPDocument document) {
			// Asks for the keyboard whenever the dialog window shows, so the password field is
			// ready for typing.
			mPasswordEntry.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

			mPasswordEntry.setTitle(getString(SPResource.getIdByName(mContext,"string", "enter_password")));
			mPasswordEntry.setButton(DialogInterface.BUTTON_POSITIVE, getString(SPResource.getIdByName(mContext,"string", "ok")), 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mPass = mPasswordText.getText().toString();
					// The boolean is mapped onto open's codes: true becomes 0 and draws the
					// document, false becomes 2 and shows the retry dialog.
					long openErrorCode = document.authenticate(mPass) ? 0L : 2L;
					if (openErrorCode == 0L)
						drawView();
					else
						showOpenDocumentFailed();
				}
			});
			mPasswordEntry.setButton(DialogInterface.BUTTON_NEGATIVE, getString(SPResource.getIdByName(mContext,"string", "cancel")), 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Cancel finishes the activity and closes the document without drawing it.
					dialog.dismiss();
					finish();
					document.close();
				}
			});
			mPasswordEntry.show();
			return mPass;
		}
		
		//open document failed
		public void showOpenDocumentFailed() {
			// A new message view is built for each failure. OK brings the password prompt back on
			// the same document, so attempts repeat until one succeeds or the user cancels.
			mPasswdErrorView = new TextView(mContext);
			mPasswdErrorView.setText(SPResource.getIdByName(getApplicationContext(),"string", "password_error"));
			mPasswdErrorView.setTextColor(Color.WHITE);
			mPasswdErrorView.setHeight(100);
			mPasswdErrorView.setGravity(Gravity.CENTER);
			new AlertDialog.Builder(mContext)   
			.setView(mPasswdErrorView)
			.setPositiveButton(getString(SPResource.getIdByName(getApplicationContext(),"string", "okay")), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					handlePassword(mDoc);
				}
			})
			.setNegativeButton(getString(SPResource.getIdByName(getApplicationContext(),"string", "cancel")), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
					mDoc.close();
				}
			}).show();
		}
		
		//document file damaged
		public void showDocumentDamaged() {
			// Its only button finishes the activity, leaving the document for onDestroy to close.
			mPasswdErrorView = new TextView(mContext);
			mPasswdErrorView.setText(getString(SPResource.getIdByName(mContext,"string", "error_file")));
			mPasswdErrorView.setTextColor(Color.WHITE);
			mPasswdErrorView.setHeight(100);
			mPasswdErrorView.setGravity(Gravity.CENTER);
			new AlertDialog.Builder(mContext)
			.setView(mPasswdErrorView)
			.setTitle("错误")
			.setPositiveButton(getString(SPResource.getIdByName(getApplicationContext(),"string", "okay")), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}).show();
		}
		
		
	}

}
