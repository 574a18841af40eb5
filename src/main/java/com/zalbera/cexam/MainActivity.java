/*
 * Runs the main screen of a C-language exam study app, built around an expandable chapter menu
 * whose child clicks switch the bottom ViewFlipper page and load tutorial or exercise HTML, bank
 * questions or reference text. Question and paper text comes from SQLite through
 * QuizDatabaseHelper or DatabaseHolder, is HTML-escaped, and has its "@##...$$@" image markers
 * turned into img tags through the shared static imgTag and count pair. onCreate binds views, then
 * calls initChapterData to restore the saved position from the "setting" preferences and decode
 * two assets, and only then calls the tab loaders that read tiKuIndex; onDestroy writes that
 * position back. Content past the first chapter or first ten papers is gated by isActivated, which
 * compares a stored code with one derived from the device, and the PayConnect library handles
 * payment.
 */
package com.zalbera.cexam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.torsaria.pay.PayConnect;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.NoSuchPaddingException;

import org.apache.http.util.EncodingUtils;

/**
 * Serves as the single activity and the expandable-list click target; nearly all UI listeners are
 * separate classes built with this activity, so the package-visible fields below are state those
 * classes read and write.
 */
@SuppressLint("NewApi")
public class MainActivity extends Activity implements
		ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener {
	/**
	 * Static handle to the same view as keywordAutoComplete, since both are bound to R.id.keywords
	 * in onCreate.
	 */
	static EditText keywordInput;

	Button searchBackButton;
	Button nextChapterButton;
	Button aboutBackButton;
	Button comBackButton;
	Button preChapterButton;
	Button clearWrongButton;
	ImageButton titleSearchButton;
	ImageButton wrongToggleButton;

	ImageButton drawToggleButton;
	ImageButton nightModeToggleButton;
	WebView fillBlankWeb;

	WebView wrongWeb;
	WebView programWeb;
	WebView analysisWeb;
	TextView questionText;
	TextView optionsText;
	TextView ksSubmitText;
	TextView scoreText;
	TextView analysisLabel;
	TextView prevButtonText;
	TextView nextButtonText;
	EditText searchKeyEdit;
	Button searchButton;
	TextView funcView;
	Button functionSearchButton;

	String searchKeyword;

	ProgressDialog progressDialog;

	LinearLayout tutorialLayout;
	LinearLayout wrongLayout;
	LinearLayout compilerLayout;
	LinearLayout registerLayout;
	LinearLayout aboutLayout;
	ImageView enterExamImage;

	TextView ksPrevText;

	TextView ksNextText;

	TextView ksSubmitLabel;

	TextView questionNumber;
	ProgressBar progressBar;
	RadioButton operationRadio;
	RadioButton choiceRadio;
	long elapsedTime;
	ImageView noticeImage;
	TextView examTimeNotice;
	ImageButton practiceDrawButton;
	ImageButton practiceEraseButton;
	ImageButton examDrawButton;
	ImageButton examEraseButton;
	Button payButton;
	ListView questionListView;
	ListView searchResultList;
	CheckBox choiceBCheck;
	CheckBox choiceCCheck;
	CheckBox choiceDCheck;
	TextView resultText;
	private TextView titleSelectText;
	private TextView topBarNext;
	private TextView topBarPrev;
	private TextView topBarSelect;

	EditText inputField;
	private AutoCompleteTextView keywordAutoComplete;
	private TextView ksDayText;
	ExpandableListView chapterListView;

	ArrayList chapterGroups;
	ArrayList chapterChildren;
	ChapterListAdapter chapterAdapter;
	TextView titleNotSelect;
	private TextView updateText;

	float touchStartX;

	float touchStartY;
	float touchLastX;
	float touchLastY;
	TextView questionTextView;

	TextView analysisTextView;
	String answerKey;
	CheckBox optionACheck;
	CheckBox optionBCheck;
	CheckBox optionCCheck;
	CheckBox optionDCheck;
	CheckBox choiceACheck;
	TextView proReadmeText;
	TextView shareSoftText;
	TextView aboutSoftText;
	TextView exitSoftText;
	TextView selectionText;
	ViewFlipper bottomFlipper;
	WebView mainWebView;
	WebView tipsWebView;
	WebView aboutWebView;
	TextView comText;
	WebView zhidaoWebView;
	TextView chapterTitle;
	RelativeLayout timeLayout;

	EditText regsnEdit;

	Button registerButton;
	Button backNotSelectButton;
	Button backErrorLibButton;
	Button backTipsButton;
	Button backZhidaoButton;
	Button backTutorialButton;

	static Toast toast;

	/**
	 * Directory where initChapterData writes decoded HTML files; onChildClick loads pages from the
	 * matching file URL, so the two strings must name the same folder.
	 */
	static String databasePath = "/data/data/com.zalbera.cexam/databases/";

	private String dataPath = "/data/data/com.zalbera.cexam/data/";

	/**
	 * Starts the system package installer on com.apk at the external storage root when the fixed
	 * compiler package is absent; if it is already installed, only the install flag is stored as
	 * "1".
	 */
	final void openCompilerInstaller() {

		if (!isAppInstalled(this, "com.n0n3m4.droidc")) {
			String apkPath = Environment.getExternalStorageDirectory()
					+ "/com.apk";
			// ACTION_VIEW with the package-archive MIME type is what routes the file URI to the
			// platform installer.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(apkPath)),
					"application/vnd.android.package-archive");
			startActivity(intent);
		} else {
			// The flag is written only on this branch, so opening the installer by itself never
			// marks the compiler as installed.
			saveInstallFlag("1");
		}

	}

	/**
	 * Returns false for a null or empty name without asking the PackageManager; otherwise
	 * getApplicationInfo succeeds only for a known package and throws NameNotFoundException for
	 * others, which leaves the result false.
	 */
	public boolean isAppInstalled(Context context, String packageName) {
		boolean installed = false;
		if (packageName != null && !"".equals(packageName)) {
			try {
				// GET_UNINSTALLED_PACKAGES widens the lookup to packages whose data is still kept
				// after an uninstall, so such a package also counts as installed here.
				context.getPackageManager().getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				installed = true;
			} catch (PackageManager.NameNotFoundException e) {
				// package is not installed
			}
		}
		return installed;
	}

	/**
	 * Tutorial chapter number, 1 to 12, set by onChildClick as childId plus one; unactivated users
	 * are held at 1.
	 */
	int chapterIndex = 1;
	/**
	 * isSectionMode and isExerciseMode record which content group onChildClick last opened:
	 * section mode for group 2, exercise mode for group 1, both false for the tutorial group 0.
	 */
	boolean isSectionMode = false;
	private boolean isLocked = false;
	/**
	 * Number of the public-basics chapter, 1 to 4, set in onChildClick.
	 */
	int sectionNo = 1;
	boolean hasWrongItems = true;
	boolean canAccess = true;
	boolean isDialogShown = false;
	boolean isExerciseMode = false;
	/**
	 * Number of the chapter exercise page, 1 to 12, set in onChildClick.
	 */
	int exerciseNo = 1;
	/**
	 * Number of rows loadWrongQuestions found with isWrong=-1; only the first wrongCount entries
	 * of wrongQuestionIds are filled by that call.
	 */
	int wrongCount = 0;
	QuestionItem currentQuestion = null;
	boolean isTimerRunning = false;
	public static String pendingText;
	static ImageView pictureView;
	/**
	 * ksClass and ksId select the row loadExamQuestion reads by its class and id columns; ksClass
	 * is also restored and saved under flag_KS_CLASS.
	 */
	int ksClass = 1;
	int ksId = 1;
	/**
	 * Overwritten by loadExamQuestion with the idx column of the exam row it just loaded.
	 */
	int ksQuestionIdx = 1;
	int ksCount = 0;

	/**
	 * Chooses the table loadSearchResults searches: 0 for paper content in "oprator", 1 for stems
	 * in "selectTable"; any other value searches nothing.
	 */
	int searchMode = 0;
	boolean isAnswered = false;
	int sessionFlag = 1;
	static int pageIndex = 1;

	/**
	 * Formats an int with a DecimalFormat pattern, for example formatNumber(5, "00") gives "05"
	 * and formatNumber(1234, "#,###") gives "1,234".
	 */
	public static String formatNumber(int value, String pattern) {
		DecimalFormat formatter = new DecimalFormat(pattern);
		return formatter.format(value);
	}

	int ksPaperNo = 1;
	static int tiKuIndex = 1;
	int maxScore = 100;

	/**
	 * Bank question number loadQuestion shows when the question bank entry is opened; restored
	 * from and saved to flag_RecNo.
	 */
	static int recordNo = 1;

	/**
	 * Filled by loadWrongQuestions with the idx of each wrong question in cursor order.
	 */
	public static int wrongQuestionIds[] = new int[1200];
	public static int examAnswerMarks[] = new int[200];
	/**
	 * Static result buffer of extractImages with ten slots, so a single string can hold at most
	 * ten marked spans; count is the number of slots filled by the latest extraction.
	 */
	static String imgTag[] = new String[10];
	/**
	 * Shared by every caller of extractImages, which only ever increments it, so each caller sets
	 * it to 0 first or new tags would land after the previous string's.
	 */
	static int count = 0;

	// Collects the text between each start/end marker pair into imgTag
	public static void extractImages(String text, String start, String end) {
		// Each pass takes one marker pair and then continues on the rest of the string, so the
		// search restarts at 0 on the shortened text. For "see @##a.png$$@ here" the start is at
		// 4, the end at 12, imgTag gets "a.png", and the remainder " here" has no more markers.
		int position = text.indexOf(start, 0);
		while (position != -1) {
			// If a start marker has no matching end, last is -1 and substring throws, so callers
			// must pass text whose markers are paired.
			int last = text.indexOf(end, position + start.length());
			// The fixed offsets of 3 equal the length of both markers, "@##" and "$$@", which
			// every caller in this class passes; other marker lengths would cut the tag text
			// wrongly.
			String tag = text.substring(position + 3, last);
			// Echoes each extracted tag to standard output.
			System.out.print(tag);
			text = text.substring(last + 3);
			imgTag[count] = tag;
			count++;
			position = text.indexOf(start, 0);
		}
	}

	/**
	 * Exact, case-sensitive linear search through libraryFunctions, so "Printf" is not a match
	 * while "printf" is.
	 */
	final boolean isLibraryFunction(String str) {
		boolean is = false;
		for (int i = 0; i < libraryFunctions.length; i++) {
			if (str.equals(libraryFunctions[i])) {
				is = true;
				break;
			}
		}
		return is;
	}

	/**
	 * C standard library names; the same array feeds the keyword autocomplete adapter in onCreate,
	 * so adding a name here also adds it to the suggestions.
	 */
	private static final String libraryFunctions[] = { "assert", "tolower",
			"toupper", "acos", "asin", "atan", "atan2", "ceil", "cos", "exp",
			"fabs", "floor", "fmod", "frexp", "hypot", "ldexp", "log", "log10",
			"modf", "pow", "pow10", "sin", "sinh", "sqrt", "tan", "tanh",
			"longjmp", "setjmp", "raise", "clearerr", "fclose", "feof",
			"ferror", "fflush", "fgetc", "fgetpos", "fgets", "fopen",
			"fprintf", "fputc", "fputs", "fread", "freopen", "fscanf",
			"fseek", "fsetpos", "ftell", "fwrite", "getc", "getchar", "gets",
			"perror", "printf", "putc", "putchar", "puts", "remove", "rename",
			"rewind", "scanf", "setbuf", "setvbuf", "sprintf", "sscanf",
			"tmpfile", "tmpnam", "ungetc", "vfprintf", "vfscanf", "vprintf",
			"vscanf", "vsprintf", "vsscanf",

			"abort", "abs", "atexit", "atof", "atoi", "atol", "bsearch",
			"calloc", "div", "exit", "free", "getenv", "itoa", "labs", "ldiv",
			"malloc", "mktemp", "qsort", "rand", "realloc", "srand", "strtod",
			"strtol", "system", "ultoa",

			"memchr", "memccpy", "memcpy", "memmove", "memset", "strcat",
			"strchr", "strcmp", "strcpy", "strcspn", "strerror", "strlen",
			"strncat", "strncmp", "strncpy", "strpbrk", "strrchr", "strspn",
			"strstr", "strtok",

			"asctime", "clock", "ctime", "difftime", "gmtime", "localtime",
			"mktime", "strftime", "time", "tm" };

	final void showToast(String prefix) {
		Toast.makeText(this, prefix, Toast.LENGTH_LONG).show();
	}

	/**
	 * Posts a PayResultTask to the UI thread, so this can be called from any thread, including a
	 * payment callback.
	 */
	public void refreshView() {
		runOnUiThread(new PayResultTask(this));
	}

	/**
	 * Shows bank question recN in the practice view: stem, four options, hidden answer analysis,
	 * and cleared option boxes, with answerKey set to the row's daAn value.
	 */
	protected void loadQuestion(int recN) {
		QuizDatabaseHelper dbHelper = new QuizDatabaseHelper(this);
		dbHelper.openDatabase();
		// Columns are read straight from the cursor that queryFirst returns, without a moveToFirst
		// here; the filter is built from the int recN, so it carries no quotes of its own.
		Cursor cursor = dbHelper.queryFirst(
				false,
				"selectTable",
				new String[] { "tiMu", "xuanA", "xuanB", "xuanC", "xuanD",
						"daAn", "jieXi" }, "idx='" + recN + "'", null, null,
				null, "idx desc", null);
		String stemText = cursor.getString(cursor.getColumnIndexOrThrow("tiMu"));
		// Angle brackets in the stored text, such as those in C includes, are escaped before any
		// img tag is inserted, so they show as text while the inserted tags stay real markup.
		String stemHtml = stemText.replace("<", "&lt;").replace(">", "&gt;");
		titleSelectText.setText("第    " + recN + "/1600  题");
		// Resetting the shared counter makes imgTag hold only this stem's tags.
		count = 0;
		extractImages(stemHtml, "@##", "$$@");
		int tagIndex = 0;

		// The first pass already replaces every marker with three spaces, so later passes only
		// swap tag text for img tags. Worked example: "see @##a.png$$@ here" becomes "see    <img
		// src=\"a.png\"/>    here".
		while (tagIndex < count) {
			stemHtml = stemHtml.replace(imgTag[tagIndex], "<img src=\"" + imgTag[tagIndex] + "\"/>")
					.replace("@##", "   ")
					.replace("$$@",
							"   ");
			tagIndex++;
		}
		// Newlines are turned into HTML breaks last, because Html.fromHtml treats raw newlines as
		// plain whitespace.
		String quest = stemHtml.replace("\n", "<br>");
		// imageGetter supplies the drawable for each img src that the marker pass created.
		questionTextView.setText(Html.fromHtml(quest, imageGetter, null));

		// Option text is not escaped the way the stem is, so angle brackets in options reach
		// Html.fromHtml as markup; each option ends with a break so the four join into a vertical
		// list.
		String itemA = "A." +cursor.getString(cursor.getColumnIndexOrThrow("xuanA")) + "<br>";
		count = 0;
		extractImages(itemA, "@##", "$$@");
		int tagIndexA = 0;
		while (tagIndexA < count) {
			itemA = itemA.replace(imgTag[tagIndexA], "<img src=\"" + imgTag[tagIndexA] + "\"/>")
					.replace("@##", "   ")
					.replace("$$@", "   ");
			tagIndexA++;
		}
		String itemB = "B."+cursor.getString(cursor.getColumnIndexOrThrow("xuanB")) + "<br>";
		count = 0;
		extractImages(itemB, "@##", "$$@");
		int tagIndexB = 0;
		while (tagIndexB < count) {
			itemB = itemB.replace(imgTag[tagIndexB], "<img src=\"" + imgTag[tagIndexB] + "\"/>")
					.replace("@##", "   ")
					.replace("$$@", "   ");
			tagIndexB++;
		}
		String itemC = "C."+cursor.getString(cursor.getColumnIndexOrThrow("xuanC")) + "<br>";
		count = 0;
		extractImages(itemC, "@##", "$$@");
		int tagIndexC = 0;
		while (tagIndexC < count) {
			itemC = itemC.replace(imgTag[tagIndexC], "<img src=\"" + imgTag[tagIndexC] + "\"/>")
					.replace("@##", "   ")
					.replace("$$@", "   ");
			tagIndexC++;
		}
		String itemD = "D."+cursor.getString(cursor.getColumnIndexOrThrow("xuanD")) + "<br>";
		count = 0;
		extractImages(itemD, "@##", "$$@");
		int tagIndexD = 0;
		while (tagIndexD < count) {
			itemD = itemD.replace(imgTag[tagIndexD], "<img src=\"" + imgTag[tagIndexD] + "\"/>")
					.replace("@##", "   ")
					.replace("$$@", "   ");
			tagIndexD++;
		}
		String htmlA = itemA.replace("\n", "<br>");
		String htmlB = itemB.replace("\n", "<br>");
		String htmlC = itemC.replace("\n", "<br>");
		String htmlD = itemD.replace("\n", "<br>");
		// All four options go into one TextView, so they render as a single HTML block.
		selectionText.setText(Html.fromHtml(htmlA + htmlB + htmlC + htmlD, imageGetter, null));
		// Later answer checks compare against this value; it is replaced each time a question
		// loads.
		answerKey = cursor.getString(cursor.getColumnIndexOrThrow("daAn"));
		analysisTextView.setText(cursor.getString(cursor.getColumnIndex("jieXi")));
		// Result and analysis start hidden for each new question, so an earlier verdict does not
		// stay visible.
		resultText.setVisibility(View.GONE);
		analysisTextView.setVisibility(View.GONE);

		// The cursor is closed before the database, and everything the UI needs has already been
		// copied out of it.
		cursor.close();
		dbHelper.closeDatabase();
		// All four option boxes are cleared so marks from the previous question do not carry over.
		optionBCheck.setChecked(false);
		optionACheck.setChecked(false);
		optionCCheck.setChecked(false);
		optionDCheck.setChecked(false);
	}

	/**
	 * Starts a PayConnect payment with a fixed price of 30.00, the PayConnect device id and a
	 * fresh order id; the result comes back through PayCallback.
	 */
	protected void startPayment() {
		productDesc = "永久免费激活码";
		deviceId = PayConnect.getInstance(this).getDeviceId(this);
		try {
			// Milliseconds since the epoch as text, so two payments started in the same
			// millisecond would share an order id.
			orderId = System.currentTimeMillis() + "";
			price = 30.00f;
			PayConnect.getInstance(this).pay(this, orderId, deviceId, price,
					productName, productDesc, payExtra, new PayCallback(this));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the registration code under "regsn" in the "xqh" preferences file; commit writes
	 * synchronously, so getRegsn sees the value right after this returns.
	 */
	public void saveRegsn(String regsn) {
		SharedPreferences sharedPreferences = getSharedPreferences("xqh",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("regsn", regsn);
		editor.commit();
	}

	/**
	 * Returns "" when no code has been saved, so on a fresh install isActivated is true only if
	 * the encoded device code is itself empty.
	 */
	public String getRegsn() {
		SharedPreferences sharedPreferences = getSharedPreferences("xqh",
				Context.MODE_PRIVATE);
		String regsn = sharedPreferences.getString("regsn", "");
		return regsn;
	}

	/**
	 * The flag setters below each keep a single string in their own preferences file and use a
	 * synchronous commit; onCreate treats "1", ignoring case, as on and any other value, including
	 * the "" default, as off.
	 */
	public void saveWrongFlag(String flag) {
		SharedPreferences sharedPreferences = getSharedPreferences("flag1",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("cuoti", flag);
		editor.commit();
	}

	/**
	 * Returns "" when the flag was never stored.
	 */
	public String getWrongFlag() {
		SharedPreferences sharedPreferences = getSharedPreferences("flag1",
				Context.MODE_PRIVATE);
		String flag = sharedPreferences.getString("cuoti", "");
		return flag;
	}

	/**
	 * Written only by openCompilerInstaller, and only after the compiler package has been found.
	 */
	public void saveInstallFlag(String flag) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"installflag", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("install", flag);
		editor.commit();
	}

	public String getInstallFlag() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"installflag", Context.MODE_PRIVATE);
		String flag = sharedPreferences.getString("install", "");
		return flag;
	}

	public void saveDrawingFlag(String tuya) {
		SharedPreferences sharedPreferences = getSharedPreferences("flag2",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("tuya", tuya);
		editor.commit();
	}

	public String getDrawingFlag() {
		SharedPreferences sharedPreferences = getSharedPreferences("flag2",
				Context.MODE_PRIVATE);
		String tuya = sharedPreferences.getString("tuya", "");
		return tuya;
	}

	public void saveNightModeFlag(String flag) {
		SharedPreferences sharedPreferences = getSharedPreferences("flag3",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("yejian", flag);
		editor.commit();
	}

	public String getNightModeFlag() {
		SharedPreferences sharedPreferences = getSharedPreferences("flag3",
				Context.MODE_PRIVATE);
		String flag = sharedPreferences.getString("yejian", "");
		return flag;
	}

	public void saveTipsFlag(String tips) {
		SharedPreferences sharedPreferences = getSharedPreferences("flag4",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("tips", tips);
		editor.commit();
	}

	public String getTipsFlag() {
		SharedPreferences sharedPreferences = getSharedPreferences("flag4",
				Context.MODE_PRIVATE);
		String tips = sharedPreferences.getString("tips", "");
		return tips;
	}

	/**
	 * Runs first in initChapterData on every start, so the wrong-question and drawing toggles open
	 * as on and night mode as off, whatever was chosen in the last session.
	 */
	protected void resetFlags() {
		saveNightModeFlag("0");
		saveWrongFlag("1");
		saveDrawingFlag("1");
	}

	/**
	 * Opens the shared DatabaseHolder database that loadWrongQuestions later queries through
	 * DatabaseHolder.database.
	 */
	protected void resetDatabase() {
		DatabaseHolder.openDatabase();
	}

	/**
	 * Shows the exam question selected by ksClass and ksId in the exam view, numbering the stem
	 * with ksId and clearing the four choice boxes.
	 */
	void loadExamQuestion() {
		QuizDatabaseHelper dbHelper = new QuizDatabaseHelper(this);
		dbHelper.openDatabase();
		// ksClass and ksId are ints, so the quoted filter values are plain digits.
		Cursor cursor = dbHelper.queryFirst(false, "selectTable",
				new String[] { "tiMu", "xuanA", "xuanB", "xuanC", "xuanD",
						"daAn", "idx" }, "class='" + ksClass + "' and id='"
						+ ksId + "'", null, null, null, "id desc", null);
		String idx = cursor.getString(cursor.getColumnIndexOrThrow("idx"));
		// Opens the shared DatabaseHolder database while the helper's cursor is still open.
		resetDatabase();
		// parseInt throws NumberFormatException if idx is not a decimal integer.
		ksQuestionIdx = Integer.parseInt(idx);
		String stem = cursor.getString(cursor.getColumnIndexOrThrow("tiMu"));
		String stemHtml = stem.replace("<", "&lt;").replace(">", "&gt;");
		count = 0;
		extractImages(stemHtml, "@##", "$$@");
		int tagIndex = 0;
		while (tagIndex < count) {
			stemHtml = stemHtml.replace(imgTag[tagIndex], "<img src=\"" + imgTag[tagIndex] + "\"/>")
					.replace("@##", "   ")
					.replace("$$@", "   ");
			tagIndex++;
		}
		String quest = stemHtml.replace("\n", "<br>");
		// Prefixing ksId gives text like "3.<stem>" for the third question.
		questionText.setText(Html.fromHtml(ksId + "." + quest, imageGetter,
				null));
		// Options end with "\r\n" here rather than "<br>"; the newline replacement below still
		// turns each one into a break.
		String itemA = "A."+cursor.getString(cursor.getColumnIndexOrThrow("xuanA")) + "\r\n";
		count = 0;
		extractImages(itemA, "@##", "$$@");
		int tagIndexA = 0;
		while (tagIndexA < count) {
			itemA = itemA.replace(imgTag[tagIndexA], "<img src=\"" + imgTag[tagIndexA] + "\"/>")
					.replace("@##", "   ").replace("$$@", "   ");
			tagIndexA++;
		}
		String itemB = "B."+cursor.getString(cursor.getColumnIndexOrThrow("xuanB")) + "\r\n";
		count = 0;
		extractImages(itemB, "@##", "$$@");
		int tagIndexB = 0;
		while (tagIndexB < count) {
			itemB = itemB.replace(imgTag[tagIndexB], "<img src=\"" + imgTag[tagIndexB] + "\"/>")
					.replace("@##", "   ").replace("$$@", "   ");
			tagIndexB++;
		}
		String itemC = "C."+cursor.getString(cursor.getColumnIndexOrThrow("xuanC")) + "\r\n";
		count = 0;
		extractImages(itemC, "@##", "$$@");
		int tagIndexC = 0;
		while (tagIndexC < count) {
			itemC = itemC.replace(imgTag[tagIndexC], "<img src=\"" + imgTag[tagIndexC] + "\"/>")
					.replace("@##", "   ").replace("$$@", "   ");
			tagIndexC++;
		}
		String itemD = "D."+cursor.getString(cursor.getColumnIndexOrThrow("xuanD")) + "\r\n";
		count = 0;
		extractImages(itemD, "@##", "$$@");
		int tagIndexD = 0;
		while (tagIndexD < count) {
			itemD = itemD.replace(imgTag[tagIndexD], "<img src=\"" + imgTag[tagIndexD] + "\"/>")
					.replace("@##", "   ").replace("$$@", "   ");
			tagIndexD++;
		}
		String htmlA = itemA.replace("\n", "<br>");
		String htmlB = itemB.replace("\n", "<br>");
		String htmlC = itemC.replace("\n", "<br>");
		String htmlD = itemD.replace("\n", "<br>");
		// answerKey comes from the exam row, replacing any value loadQuestion left.
		answerKey = cursor.getString(cursor.getColumnIndexOrThrow("daAn"));
		optionsText.setText(Html.fromHtml(htmlA + htmlB + htmlC + htmlD, imageGetter, null));
		cursor.close();
		dbHelper.closeDatabase();
		// Choice boxes, not the practice option boxes, are cleared, since those belong to the exam
		// view.
		choiceACheck.setChecked(false);
		choiceBCheck.setChecked(false);
		choiceCCheck.setChecked(false);
		choiceDCheck.setChecked(false);
	}

	Handler examClockHandler = new ExamClockHandler(this);

	/**
	 * 设置系统返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Menu both open the exit confirmation and return true, so the default back
		// behaviour of finishing the activity does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			confirmExit();
			return true;
		}
		// Any other key goes to the Activity default.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds a two-button exit prompt; what confirming does is left to ExitConfirmListener.
	 */
	protected void confirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定要退出计算机二级C语言掌上通吗？");
		builder.setTitle("系统提示");
		builder.setPositiveButton("确认", new ExitConfirmListener(this));

		builder.setNegativeButton("取消", new ExitCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Inflates the dialog layout and hands that same view to the confirm listener, so the listener
	 * can read the dialog's inputs when Confirm is pressed.
	 */
	protected void showPickQuestionDialog() {
		View dialogView = getLayoutInflater().inflate(R.layout.dialog,
				(ViewGroup) findViewById(R.id.dialog));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(" 抽取试题");
		builder.setView(dialogView);
		builder.setPositiveButton("确认", new PickQuestionConfirmListener(this, dialogView));
		builder.setNegativeButton("取消", new PickQuestionCancelListener(this));
		builder.show();
	}

	/**
	 * Restores the saved position, builds the menu's group and child label lists, and writes
	 * decoded copies of two assets; onCreate has to call this before the tab loaders that read
	 * tiKuIndex and ksClass.
	 */
	void initChapterData() throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		resetFlags();
		// Every key falls back to 1 when missing, so a first run starts at record 1, paper 1 and
		// class 1.
		sessionFlag = getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("flag", 1);
		recordNo = getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("flag_RecNo", 1);
		tiKuIndex = getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("flag_TiKuindex",
				1);
		ksClass = getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("flag_KS_CLASS", 1);
		// The order of these groups fixes the chapterGroup numbers that onChildClick checks, 0 to
		// 6.
		chapterGroups = new ArrayList();
		chapterGroups.add("二级教程");
		chapterGroups.add("章节练习");
		chapterGroups.add("公共基础");
		chapterGroups.add("考试题库");
		chapterGroups.add("编程指导");
		chapterGroups.add("函数查询");
		chapterGroups.add("考试大纲");
		chapterChildren = new ArrayList();
		// chapterChildren gets one list per group in the same order, so index i of both lists
		// describes the same group.
		for (int i = 0; i < chapterGroups.size(); i++) {
			ArrayList itemGroup;
			if (i==0) {
				itemGroup=new ArrayList();
				itemGroup.add("第一章  C语言基础");
				itemGroup.add("第二章  顺序结构");
				itemGroup.add("第三章  选择结构");
				itemGroup.add("第四章  循环结构");
				itemGroup.add("第五章  函数");
				itemGroup.add("第六章  指针概念及应用");
				itemGroup.add("第七章  一维数组");
				itemGroup.add("第八章  二维数组");
				itemGroup.add("第九章  字符窜");
				itemGroup.add("第十章  对C语言的深入讨论");
				itemGroup.add("第十一章  结构体共用体");
				itemGroup.add("第十二章  文件");
			}else if (i == 1) {
				itemGroup = new ArrayList();
				itemGroup.add("第一章习题");
				itemGroup.add("第二章习题");
				itemGroup.add("第三章习题");
				itemGroup.add("第四章习题");
				itemGroup.add("第五章习题");
				itemGroup.add("第六章习题");
				itemGroup.add("第七章习题");
				itemGroup.add("第八章习题");
				itemGroup.add("第九章习题");
				itemGroup.add("第十章习题");
				itemGroup.add("第十一章习题");
				itemGroup.add("第十二章习题");
			} else if (i == 2) {
				itemGroup = new ArrayList();
				itemGroup.add("第一章  数据结构与算法");
				itemGroup.add("第二章  程序设计基础");
				itemGroup.add("第三章  软件工程基础");
				itemGroup.add("第四章  数据库设计基础");
			} else if (i == 3) {
				itemGroup = new ArrayList();
				itemGroup.add("选择题题库");
				itemGroup.add("操作题");
			} else if (i == 4) {
				itemGroup = new ArrayList();
				itemGroup.add("常考编程指导");
			} else if (i == 5) {
				itemGroup = new ArrayList();
				itemGroup.add("库函数查询");
				itemGroup.add("优先级查询");
			} else if (i == 6) {
				itemGroup = new ArrayList();
				itemGroup.add("二级C考试大纲");
				itemGroup.add("考试技巧");
			} else {
				itemGroup = new ArrayList();
				itemGroup.add("----敬请期待!----");
			}
			chapterChildren.add(itemGroup);
		}

		// Both files are written under databasePath, where onChildClick later loads list2_1.htm
		// and zhidao.htm by file URL; if opening an asset fails, the exception reaches onCreate,
		// which only prints it, and the menu lists are already built by then.
		ActivationCodec cc = new ActivationCodec("niatxqh");
		InputStream in = getAssets().open("list2_1.htm");
		cc.decodeToFile(in, databasePath + "list2_1.htm");
		in.close();
		InputStream in2 = getAssets().open("zhidao.htm");
		cc.decodeToFile(in2, databasePath + "zhidao.htm");
		in2.close();
	}

	private ExpandableListView.OnChildClickListener childClickListener = new ChapterChildClickListener(this);

	/**
	 * Builds the device code as "L", the upper-cased telephony device id, then "8H6"; any
	 * exception, such as a missing service, permission or id, gives the fixed fallback code.
	 */
	public String getDeviceCode() {
		String deviceId="";
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			deviceId = "L"+tm.getDeviceId().toUpperCase()+"8H6";
		} catch (Exception e1) {
			deviceId="TH1109ZXN0914".toUpperCase();
		}
		return deviceId;
	}

	/**
	 * True when the stored registration code equals ActivationCodec.encode of the device code,
	 * ignoring case; it is recomputed on every call, with no cached result.
	 */
	boolean isActivated() {
		return (ActivationCodec.encode(getDeviceCode()).equalsIgnoreCase(
				getRegsn()));
	}

	Html.ImageGetter imageGetter = new QuestionImageGetter(
			this);

	/**
	 * Kept in the progressDialog field so it can be dismissed later through that field.
	 */
	public void showActivateDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("系统正在激活中，请稍候...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.show();
	}

	/**
	 * Payment fields passed to PayConnect by startPayment; orderId and deviceId are refreshed on
	 * each payment.
	 */
	List itemList = new ArrayList();
	String orderId = "", deviceId = "";
	String productName = "计算机二级C语言掌上通";
	float price = 0;
	String payNote = "";
	String productDesc = "";
	String payExtra = "";

	/**
	 * Shuts down the PayConnect instance and then saves the four position values that
	 * initChapterData reads, each with its own synchronous commit.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PayConnect.getInstance(this).close();
		getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt("flag", sessionFlag)
				.commit();
		getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putInt("flag_RecNo", recordNo).commit();
		getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putInt("flag_TiKuindex", tiKuIndex).commit();
		getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putInt("flag_KS_CLASS", ksClass).commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because the platform refuses
		// window features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		tipsWebView = (WebView) findViewById(R.id.webkit2);
		aboutWebView = (WebView) findViewById(R.id.webkitabout);
		selectionText = (TextView) findViewById(R.id.webkitnewsel);
		timeLayout = (RelativeLayout) findViewById(R.id.showtime);
		ksDayText = (TextView) findViewById(R.id.KSday);
		zhidaoWebView = (WebView) findViewById(R.id.webkitzhidao);
		comText = (TextView) findViewById(R.id.webkitcom);
		payButton = (Button) findViewById(R.id.btwyzc);
		backNotSelectButton = (Button) findViewById(R.id.cBack_notselect);
		backErrorLibButton = (Button) findViewById(R.id.cBackerrolib);
		backZhidaoButton = (Button) findViewById(R.id.cBackzhidao);
		backTipsButton = (Button) findViewById(R.id.cBackdagang);
		backTutorialButton = (Button) findViewById(R.id.cBackjiaocheng);
		searchBackButton = (Button) findViewById(R.id.cBacksearch);
		nextChapterButton = (Button) findViewById(R.id.btnextcharp);
		preChapterButton = (Button) findViewById(R.id.btprecharp);
		aboutBackButton = (Button) findViewById(R.id.cBackabout);
		comBackButton = (Button) findViewById(R.id.cBackcom);
		clearWrongButton = (Button) findViewById(R.id.btclearcuoti);
		prevButtonText = (TextView) findViewById(R.id.btpre);
		nextButtonText = (TextView) findViewById(R.id.btnext);
		enterExamImage = (ImageView) findViewById(R.id.Enterkaoshi);
		fillBlankWeb = (WebView) findViewById(R.id.view1);
		wrongWeb = (WebView) findViewById(R.id.view2);
		programWeb = (WebView) findViewById(R.id.view3);
		analysisWeb = (WebView) findViewById(R.id.view4);
		questionText = (TextView) findViewById(R.id.Webque);
		optionsText = (TextView) findViewById(R.id.webxuanxiang);
		ksPrevText = (TextView) findViewById(R.id.KSpre);
		ksNextText = (TextView) findViewById(R.id.KSnext);
		// ksSubmitLabel and ksSubmitText are bound to the same KSSubmit view, so the click
		// listener set on ksSubmitText also fires for it.
		ksSubmitLabel = (TextView) findViewById(R.id.KSSubmit);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		ksSubmitText = (TextView) findViewById(R.id.KSSubmit);
		scoreText = (TextView) findViewById(R.id.KSSCore);
		analysisLabel = (TextView) findViewById(R.id.KSFENXI);
		operationRadio = (RadioButton) findViewById(R.id.radiocaozuo);
		choiceRadio = (RadioButton) findViewById(R.id.radioxuanze);
		questionNumber = (TextView) findViewById(R.id.TIHAO);
		noticeImage = (ImageView) findViewById(R.id.noticeImage);
		examTimeNotice = (TextView) findViewById(R.id.KStimeNotice);
		practiceDrawButton = (ImageButton) findViewById(R.id.bttuyabutton);
		practiceEraseButton = (ImageButton) findViewById(R.id.bttuyaerase);
		examDrawButton = (ImageButton) findViewById(R.id.bttuyabutton2);
		examEraseButton = (ImageButton) findViewById(R.id.bttuyaerase2);
		practiceDrawButton.setOnClickListener(new DrawButtonListener(
				this));
		practiceEraseButton.setOnClickListener(new EraseButtonListener(
				this));
		examDrawButton.setOnClickListener(new ExamDrawButtonListener(this));
		examEraseButton.setOnClickListener(new ExamEraseButtonListener(this));
		// Failures are only printed, so the screen still opens even if an asset cannot be decoded.
		try {
			initChapterData();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		examTimeNotice
				.setText("       2016年全国计算机等级考试(NCRE)共安排三次考试，时间分别为:3月26日-29日,9月24日-27日和12月10日。依次为第45次、第46次和第47次考试。其中3月份和9月份考试开考全部级别全部科目，12月份考试开考一、二级所有科目。各省级承办机构可根据实际情况决定是否开考12月份考试。\r\n       2016年NCRE继续实施2013年版考试大纲(部分科目有修订)。");
		// Uses the tiKuIndex that initChapterData just restored, shown out of 109.
		questionNumber.setText(String.valueOf(tiKuIndex) + "/109");
		ksSubmitText.setOnClickListener(new ExamSubmitListener(
				this));

		operationRadio.setOnClickListener(new OperationRadioListener(this));
		choiceRadio.setOnClickListener(new ChoiceRadioListener(this));
		noticeImage.setOnClickListener(new NoticeImageListener(this));
		fillBlankWeb.setOnTouchListener(new FillBlankTouchListener(this));
		wrongWeb.setOnTouchListener(new WrongWebTouchListener(this));
		programWeb.setOnTouchListener(new ProgramTouchListener(this));
		analysisWeb.setOnTouchListener(new AnalysisTouchListener(this));
		enterExamImage.setOnClickListener(new EnterExamListener(this));

		TabHost tabHost = (TabHost) findViewById(R.id.myTabHost);
		// setup is required before addTab on a TabHost taken from the layout with findViewById.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("填空题").setIndicator("填空题")
				.setContent(R.id.view1));
		tabHost.addTab(tabHost.newTabSpec("改错题").setIndicator("改错题")
				.setContent(R.id.view2));
		tabHost.addTab(tabHost.newTabSpec("编程题").setIndicator("编程题")
				.setContent(R.id.view3));
		tabHost.addTab(tabHost.newTabSpec("解析").setIndicator("解析")
				.setContent(R.id.view4));
		TabWidget tabWidget = tabHost.getTabWidget();
		// Makes each tab label smaller and black, changing only the indicator views addTab
		// created.
		for (int j = 0; j < tabWidget.getChildCount(); j++) {
			TextView tv = (TextView) tabWidget.getChildAt(j).findViewById(
					android.R.id.title);
			tv.setTextSize(13F);
			tv.setTextColor(getResources().getColorStateList(android.R.color.black));
		}

		topBarPrev = (TextView) findViewById(R.id.topbarpre);
		topBarNext = (TextView) findViewById(R.id.topbarnext);
		topBarSelect = (TextView) findViewById(R.id.topbarselect);
		titleNotSelect = (TextView) findViewById(R.id.titlenotselect);
		updateText = (TextView) findViewById(R.id.update);
		questionTextView = (TextView) findViewById(R.id.queTextView);
		analysisTextView = (TextView) findViewById(R.id.ansDTextView);
		titleSelectText = (TextView) findViewById(R.id.titleselect);
		resultText = (TextView) findViewById(R.id.textViewResult);
		optionACheck = (CheckBox) findViewById(R.id.buttonA);
		optionBCheck = (CheckBox) findViewById(R.id.buttonB);
		optionCCheck = (CheckBox) findViewById(R.id.buttonC);
		optionDCheck = (CheckBox) findViewById(R.id.buttonD);
		choiceACheck = (CheckBox) findViewById(R.id.XuanA);
		choiceBCheck = (CheckBox) findViewById(R.id.XuanB);
		choiceCCheck = (CheckBox) findViewById(R.id.XuanC);
		choiceDCheck = (CheckBox) findViewById(R.id.XuanD);
		wrongLayout = (LinearLayout) findViewById(R.id.cuotiku);
		questionListView = (ListView) findViewById(R.id.ListView01);
		searchResultList = (ListView) findViewById(R.id.ListViewSearchTk);
		wrongToggleButton = (ImageButton) findViewById(R.id.btturnoff_on1);
		drawToggleButton = (ImageButton) findViewById(R.id.btturnoff_on2);
		nightModeToggleButton = (ImageButton) findViewById(R.id.btturnoff_on3);
		bottomFlipper = (ViewFlipper) findViewById(R.id.bottom);
		mainWebView = (WebView) findViewById(R.id.webkit);
		chapterTitle = (TextView) findViewById(R.id.charptext);
		chapterListView = (ExpandableListView) findViewById(R.id.expandablelist);
		chapterListView.setGroupIndicator(null); // 去掉分组指标图标
		regsnEdit = (EditText) findViewById(R.id.et_regsn);
		registerButton = (Button) findViewById(R.id.btzhuce);
		searchKeyEdit = (EditText) findViewById(R.id.search_key);
		searchButton = (Button) findViewById(R.id.search_bt);
		keywordInput = (EditText) findViewById(R.id.keywords);
		functionSearchButton = (Button) findViewById(R.id.btn_search);
		keywordAutoComplete= (AutoCompleteTextView)
				findViewById(R.id.keywords);
		// Suggestions come from libraryFunctions, the same names isLibraryFunction checks.
		keywordAutoComplete.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, libraryFunctions));
		funcView = (TextView) findViewById(R.id.func_view);

		// JavaScript is enabled only on mainWebView, which shows the tutorial and exercise pages.
		mainWebView.getSettings().setJavaScriptEnabled(true);
		mainWebView.getSettings().setDisplayZoomControls(false);
		mainWebView.getSettings().setSupportZoom(true);
		mainWebView.getSettings().setBuiltInZoomControls(true);

		proReadmeText = (TextView) findViewById(R.id.proreadme);
		shareSoftText = (TextView) findViewById(R.id.sharesoft);
		aboutSoftText = (TextView) findViewById(R.id.aboutsoft);
		exitSoftText = (TextView) findViewById(R.id.exitsoft);
		titleSearchButton = (ImageButton) findViewById(R.id.all_title_search);
		proReadmeText.setOnClickListener(new ReadmeClickListener(this));

		shareSoftText.setOnClickListener(new ShareClickListener(this));

		aboutSoftText.setOnClickListener(new AboutSoftClickListener(this));

		exitSoftText.setOnClickListener(new ExitSoftClickListener(this));

		updateText.setOnClickListener(new UpdateClickListener(this));

		titleSearchButton.setOnClickListener(new TitleSearchClickListener(this));

		// Each loader reads paper tiKuIndex, so these calls must follow initChapterData.
		loadFillBlankTab();
		loadWrongTab();
		loadProgramTab();
		loadAnalysisTab();
		Date date = null;
		String remainingDays = "";
		String dateName = "2016-03-26 08:00:00,2016-09-24 08:00:00,2016-12-10 08:00:00";
		String[] dateNames = dateName.split(",");
		long days = 0L;
		// Uses the first exam date that has not passed yet. Integer division truncates, so a date
		// 36 hours away shows 1 day; if parsing throws, date stays null or keeps the previous
		// date.
		for (int m = 0; m < 3; m++) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			try {
				date = sdf.parse(dateNames[m]);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			java.sql.Date currentTime = new java.sql.Date(
					System.currentTimeMillis());
			days = (date.getTime() - currentTime.getTime()) / (24 * 60 * 60 * 1000);
			if (days >= 0L) {
				break;
			}
		}
		// When all three dates are past, the last difference is negative and the countdown shows
		// 0.
		if (days < 0L) {
			days = 0L;
		}
		remainingDays = days + "";
		ksDayText.setText(remainingDays);
		// The adapter is built with this activity as both context and owner.
		chapterAdapter = new ChapterListAdapter(this,
				this);
		chapterListView.setAdapter(chapterAdapter);
		chapterListView.setOnChildClickListener(this);
		chapterListView.setOnGroupClickListener(this);
		chapterListView
				.setOnGroupExpandListener(new GroupExpandListener(this));
		tutorialLayout = (LinearLayout) findViewById(R.id.jiaocheng);
		tutorialLayout.setOnClickListener(new TutorialTabListener(this));

		tutorialLayout.setBackgroundResource(R.drawable.tab_two_highlight);
		wrongLayout = (LinearLayout) findViewById(R.id.cuotiku);
		wrongLayout.setOnClickListener(new WrongTabListener(this));

		compilerLayout = (LinearLayout) findViewById(R.id.compiler);

		compilerLayout.setOnClickListener(new CompilerTabListener(this));

		registerLayout = (LinearLayout) findViewById(R.id.zhuce);

		registerLayout.setOnClickListener(new RegisterTabListener(this));

		registerButton.setOnClickListener(new RegisterButtonListener(this));

		aboutLayout = (LinearLayout) findViewById(R.id.about);

		aboutLayout.setOnClickListener(new AboutTabListener(this));

		optionACheck.setOnClickListener(new OptionAListener(this));

		optionBCheck.setOnClickListener(new OptionBListener(this));

		optionCCheck.setOnClickListener(new OptionCListener(this));

		optionDCheck.setOnClickListener(new OptionDListener(this));

		choiceACheck.setOnClickListener(new ChoiceAListener(this));

		choiceBCheck.setOnClickListener(new ChoiceBListener(this));

		choiceCCheck.setOnClickListener(new ChoiceCListener(this));

		choiceDCheck.setOnClickListener(new ChoiceDListener(this));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The screen height, reduced by 50 pixels, is what the two touch listeners below receive.
		screenHeight -= 50;
		// Same view as prevButtonText, so one label gets long-click, touch and click listeners;
		// the setOnClickListener call further down makes it clickable again despite
		// setClickable(false).
		TextView prevLabel = (TextView) findViewById(R.id.btpre);
		prevLabel.setLongClickable(true);
		prevLabel.setClickable(false);
		prevLabel.setFocusable(false);
		prevLabel.setOnLongClickListener(new PrevLongClickListener(
				this, prevLabel));

		prevLabel.setOnTouchListener(new PrevTouchListener(this,
				screenWidth, screenHeight));

		TextView nextLabel = (TextView) findViewById(R.id.btnext);
		nextLabel.setLongClickable(true);
		nextLabel.setClickable(false);
		nextLabel.setFocusable(false);
		nextLabel.setOnLongClickListener(new NextLongClickListener(
				this, nextLabel));
		nextLabel.setOnTouchListener(new NextTouchListener(this,
				screenWidth, screenHeight));

		prevButtonText.setOnClickListener(new PrevClickListener(this));

		nextButtonText.setOnClickListener(new NextClickListener(this));

		ksPrevText.setOnClickListener(new ExamPrevListener(this));

		ksNextText.setOnClickListener(new ExamNextListener(this));

		searchButton.setOnClickListener(new SearchButtonListener(this));

		functionSearchButton.setOnClickListener(new FunctionSearchListener(this));

		// Because resetFlags ran in initChapterData, these three checks show the reset state on
		// every start.
		if (getWrongFlag().equalsIgnoreCase("1")) {
			wrongToggleButton.setBackgroundResource(R.drawable.usage_list_green);
		} else {
			wrongToggleButton.setBackgroundResource(R.drawable.usage_list_dark);
		}
		if (getDrawingFlag().equalsIgnoreCase("1")) {
			drawToggleButton.setBackgroundResource(R.drawable.usage_list_green);
		} else {
			drawToggleButton.setBackgroundResource(R.drawable.usage_list_dark);
		}
		if (getNightModeFlag().equalsIgnoreCase("1")) {
			nightModeToggleButton.setBackgroundResource(R.drawable.usage_list_green);
		} else {
			nightModeToggleButton.setBackgroundResource(R.drawable.usage_list_dark);
		}

		wrongToggleButton.setOnClickListener(new WrongToggleListener(this));

		drawToggleButton.setOnClickListener(new DrawToggleListener(this));

		nightModeToggleButton.setOnClickListener(new NightModeToggleListener(this));

		titleNotSelect.setText(" 第" + tiKuIndex + "套试题");
		topBarPrev.setOnClickListener(new TopBarPrevListener(this));

		topBarNext.setOnClickListener(new TopBarNextListener(this));

		topBarSelect.setOnClickListener(new TopBarSelectListener(this));

		backNotSelectButton.setOnClickListener(new BackNotSelectListener(this));

		backZhidaoButton.setOnClickListener(new BackZhidaoListener(
				this));

		payButton.setOnClickListener(new PayButtonListener(this));

		backErrorLibButton.setOnClickListener(new BackErrorLibListener(
				this));

		backTipsButton.setOnClickListener(new BackDagangListener(this));

		backTutorialButton.setOnClickListener(new BackTutorialListener(this));

		Dialog tipsDialog = new Dialog(this, R.style.Dialog_Fullscreen);
		tipsDialog.setContentView(R.layout.sina);

		searchBackButton.setOnClickListener(new BackSearchListener(
				this));

		aboutBackButton.setOnClickListener(new BackAboutListener(
				this));

		comBackButton.setOnClickListener(new BackComListener(this));

		nextChapterButton.setOnClickListener(new NextChapterListener(
				this));
		preChapterButton.setOnClickListener(new PreChapterListener(
				this));

		clearWrongButton.setOnClickListener(new ClearWrongListener(this));

	}

	/**
	 * Fills searchResultList with rows whose text contains searchKeyword and attaches a click
	 * listener given the matched ids. Unactivated users get a toast and see only rows numbered 10
	 * or less, while the id arrays still take every matched row in cursor order.
	 */
	protected void loadSearchResults() {
		int[] paperIds = new int[327];
		int[] paperClasses = new int[327];
		// One slot per bank question (1600). paperIds above holds at most 327 rows. A search that
		// matches more rows than a buffer holds would index past its end.
		int searchResults[] = new int[1600];
		QuizDatabaseHelper dbHelper = new QuizDatabaseHelper(this);
		dbHelper.openDatabase();
		if (searchMode == 0) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			// Doubling single quotes keeps a quote typed in the keyword inside the LIKE literal;
			// String.valueOf turns a null keyword into the text "null".
			Cursor cursor = dbHelper.query(false, "oprator", new String[] { "class",
					"id" }, "content" + " like '%" + String.valueOf(searchKeyword).replace("'", "''") + "%'", null,
					null, null, "id asc", null);
			if (isActivated() == false) {
				showToast("系统检测到你是未激活用户，只能搜索前10套题!");
			}
			// No match gives one placeholder row, so the list is never empty.
			if (cursor.getCount() > 0) {
				int rowCount = cursor.getCount();
				cursor.moveToFirst();
				for (int l = 0; l < rowCount; l++) {
					String clas = cursor.getString(cursor
							.getColumnIndex("class"));
					String id = cursor.getString(cursor.getColumnIndex("id"));
					int id1=Integer.valueOf(id);
					int clas1=Integer.valueOf(clas);
					// The arrays are indexed by cursor row, not by the position in the shown list.
					paperIds[l] = id1;
					paperClasses[l] = clas1;
					// class 1, 2 or 3 picks the title for the fill-in, error-correction or
					// programming part; other class values add a row with no title or text.
					if (isActivated() == false && id1 <= 10) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("ItemImage", R.drawable.remake2);
						if (clas1 == 1) {
							item.put("ItemTitle", "第  " + id + " 套的填空题");
							item.put("ItemText", "点击查看,仔细认真对照!");
						} else if (clas1 == 2) {
							item.put("ItemTitle", "第  " + id + " 套的改错题");
							item.put("ItemText", "点击查看!");
						} else if (clas1 == 3) {
							item.put("ItemTitle", "第  " + id + " 套的编程题");
							item.put("ItemText", "点击查看!");
						}
						list.add(item);
					} else if (isActivated() == true) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("ItemImage", R.drawable.remake2);
						if (clas1 == 1) {
							item.put("ItemTitle", "第  " + id + " 套的填空题");
							item.put("ItemText", "点击查看,仔细认真对照!");
						} else if (clas1 == 2) {
							item.put("ItemTitle", "第  " + id + " 套的改错题");
							item.put("ItemText", "点击查看!");
						} else if (clas1 == 3) {
							item.put("ItemTitle", "第  " + id + " 套的编程题");
							item.put("ItemText", "点击查看!");
						}
						list.add(item);
					}

					cursor.moveToNext();
				}
			} else {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("ItemImage", R.drawable.remake2);
				item.put("ItemTitle", "无记录");
				item.put("ItemText", "别灰心,请重新输入关键字!");
				list.add(item);
			}
			cursor.close();
			SimpleAdapter listadapter = new SimpleAdapter(this, list,
					R.layout.list, new String[] { "ItemImage", "ItemTitle",
							"ItemText" }, new int[] { R.id.ItemImage,
							R.id.ItemTitle, R.id.ItemText });
			searchResultList.setAdapter(listadapter);
			// The listener receives the full id and class arrays built above.
			searchResultList
					.setOnItemClickListener(new OperationResultClickListener(
							this, paperIds, paperClasses));
		}
		// Stem search over the question bank; an unactivated user sees only questions with idx 10
		// or less.
		if (searchMode == 1) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Cursor cursor = dbHelper.query(false,
					"selectTable",
					new String[] { "idx", "tiMu" },
					"tiMu" + " like '%" + String.valueOf(searchKeyword).replace("'", "''") + "%'", null, null,
					null, "idx asc", null);
			if (isActivated() == false) {
				showToast("系统检测到你是未激活用户，只能搜索前10套题!");
			}
			if (cursor.getCount() > 0) {
				int rowCount = cursor.getCount();
				cursor.moveToFirst();
				for (int l = 0; l < rowCount; l++) {
					String idx = cursor.getString(cursor.getColumnIndex("idx"));
					String tiMu = cursor
							.getString(cursor.getColumnIndex("tiMu"));
					int tm = Integer.valueOf(idx);
					searchResults[l] = tm;
					if (isActivated() == false && tm <= 10) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("ItemImage", R.drawable.remake2);
						item.put("ItemTitle", "第  " + idx + " 题");
						item.put("ItemText", tiMu);
						list.add(item);
					} else if (isActivated() == true) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("ItemImage", R.drawable.remake2);
						item.put("ItemTitle", "第  " + idx + " 题");
						item.put("ItemText", tiMu);
						list.add(item);
					}
					cursor.moveToNext();
				}
			} else {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("ItemImage", R.drawable.remake2);
				item.put("ItemTitle", "无记录");
				item.put("ItemText", "别灰心,请重新输入关键字!");
				list.add(item);
			}
			cursor.close();
			SimpleAdapter listadapter = new SimpleAdapter(this, list,
					R.layout.list, new String[] { "ItemImage", "ItemTitle",
							"ItemText" }, new int[] { R.id.ItemImage,
							R.id.ItemTitle, R.id.ItemText });
			searchResultList.setAdapter(listadapter);
			// Receives searchResults, which holds the idx of every matched row.
			searchResultList
					.setOnItemClickListener(new SelectionResultClickListener(
							this, searchResults));
		}
		// Both search branches share one helper, closed once here.
		dbHelper.closeDatabase();
	}

	/**
	 * Lists every bank question marked wrong (isWrong=-1), storing their idx values in
	 * wrongQuestionIds and setting wrongCount and hasWrongItems.
	 */
	protected void loadWrongQuestions() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		wrongCount = 0;
		// The raw query below goes through DatabaseHolder.database, which this call opens.
		resetDatabase();
		Cursor cursor = DatabaseHolder.database.rawQuery(
				"select * from selectTable where isWrong=-1", null);
		if (cursor.getCount() > 0) {
			int rowCount = cursor.getCount();
			wrongCount = rowCount;
			cursor.moveToFirst();
			for (int l = 0; l < rowCount; l++) {
				String idx = cursor.getString(cursor.getColumnIndex("idx"));
				// Entries past wrongCount keep values from earlier calls, so readers must stop at
				// wrongCount.
				wrongQuestionIds[l] = Integer.parseInt(idx);
				String tiMu = cursor.getString(cursor.getColumnIndex("tiMu"));
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("ItemImage", R.drawable.remake2);
				item.put("ItemTitle", "题库第  " + idx + " 题");
				item.put("ItemText", tiMu);
				list.add(item);
				cursor.moveToNext();
			}
			hasWrongItems=true;
		} else {
			// With no wrong questions a single placeholder row is listed.
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("ItemImage", R.drawable.remake2);
			item.put("ItemTitle", "暂无记录!");
			item.put("ItemText", "您还没有做错过题目,继续做题吧! ");
			list.add(item);
			SimpleAdapter listadapter = new SimpleAdapter(this, list,
					R.layout.list, new String[] { "ItemImage", "ItemTitle",
							"ItemText" }, new int[] { R.id.ItemImage,
							R.id.ItemTitle, R.id.ItemText });
			questionListView.setAdapter(listadapter);
			hasWrongItems=false;
		}
		cursor.close();
		// This adapter is set in both cases, so in the empty case it replaces the one set just
		// above with the same placeholder list.
		SimpleAdapter listadapter = new SimpleAdapter(this, list, R.layout.list,
				new String[] { "ItemImage", "ItemTitle", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemTitle, R.id.ItemText });
		questionListView.setAdapter(listadapter);
		questionListView.setOnItemClickListener(new WrongItemClickListener(
				this));
	}

	/**
	 * Renders the fill-in part (class 1) of paper tiKuIndex into fillBlankWeb. loadWrongTab and
	 * loadProgramTab follow the same steps for classes 2 and 3.
	 */
	protected void loadFillBlankTab() {
		int i = 0;
		QuizDatabaseHelper dbHelper = new QuizDatabaseHelper(this);
		dbHelper.openDatabase();
		// Reads the cursor without moving it, then closes it and the helper before any text
		// processing.
		Cursor cursor = dbHelper.queryFirst(false, "oprator",
				new String[] { "class", "id", "content" }, "class='1'"
						+ " and " + "id" + " = " + "'" + tiKuIndex + "'", null,
				null, null, "id desc", null);
		String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
		cursor.close();
		dbHelper.closeDatabase();
		// Escaping and newline-to-break both run before marker extraction, so stored angle
		// brackets show as text and only the inserted img tags are markup.
		String cont = content.replace("<", "&lt;").replace(">", "&gt;")
				.replace("\n", "<br>");
		count = 0;
		extractImages(cont, "@##", "$$@");
		while (i < count) {
			// Unlike the question views, image paths here get the asset URL prefix, because a
			// WebView loads them directly.
			cont = cont
					.replace(imgTag[i],
							"<img src=\"file:///android_asset/" + imgTag[i] + "\"/>")
					.replace("@##", "   ").replace("$$@", "   ");
			i++;
		}
		// The asset base URL lets relative resources resolve inside the app's assets; three
		// trailing breaks add blank space under the text.
		fillBlankWeb.loadDataWithBaseURL("file:///android_asset/", cont + "<br><br><br>",
				"text/html", "utf-8", null);
	}

	protected void loadWrongTab() {
		int i = 0;
		QuizDatabaseHelper dbHelper = new QuizDatabaseHelper(this);
		dbHelper.openDatabase();
		Cursor cursor = dbHelper.queryFirst(false, "oprator",
				new String[] { "class", "id", "content" }, "class='2'"
						+ " and " + "id" + " = " + "'" + tiKuIndex + "'", null,
				null, null, "id desc", null);
		String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
		cursor.close();
		dbHelper.closeDatabase();
		String cont = content.replace("<", "&lt;").replace(">", "&gt;")
				.replace("\n", "<br>");
		count = 0;
		extractImages(cont, "@##", "$$@");
		while (i < count) {
			cont = cont
					.replace(imgTag[i],
							"<img src=\"file:///android_asset/" + imgTag[i] + "\"/>")
					.replace("@##", "   ").replace("$$@", "   ");
			i++;
		}
		wrongWeb.loadDataWithBaseURL("file:///android_asset/", cont + "<br><br><br>", "text/html",
				"utf-8", null);
	}

	protected void loadProgramTab() {
		int i = 0;
		QuizDatabaseHelper dbHelper = new QuizDatabaseHelper(this);
		dbHelper.openDatabase();
		Cursor cursor = dbHelper.queryFirst(false, "oprator",
				new String[] { "class", "id",
						"content" }, "class='3'" + " and " + "id" + " = "
						+ "'" + tiKuIndex + "'", null, null, null, "id desc",
				null);
		String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
		cursor.close();
		dbHelper.closeDatabase();
		String cont = content.replace("<", "&lt;").replace(">", "&gt;")
				.replace("\n", "<br>");
		count = 0;
		extractImages(cont, "@##", "$$@");
		while (i < count) {
			cont = cont
					.replace(imgTag[i],
							"<img src=\"file:///android_asset/" + imgTag[i] + "\"/>")
					.replace("@##", "   ").replace("$$@", "   ");
			i++;
		}
		programWeb
				.loadDataWithBaseURL("file:///android_asset/", cont + "<br><br><br>", "text/html", "utf-8",null);
	}

	/**
	 * Builds one page from the dajx column of classes 1, 2 and 3 of paper tiKuIndex, each part
	 * labelled and followed by three breaks, and loads it into analysisWeb.
	 */
	protected void loadAnalysisTab() {
		QuizDatabaseHelper dbHelper = new QuizDatabaseHelper(this);
		dbHelper.openDatabase();
		String result = "";
		// One query per class on the same open helper, each cursor closed right after its value is
		// read.
		for (int j = 1; j <= 3; j++) {
			Cursor cursor = dbHelper.queryFirst(false, "oprator",
					new String[] { "class", "id",
							"dajx" }, "class='" + j + "'" + " and "
							+ "id" + " = " + "'" + tiKuIndex + "'", null, null,
					null, "id desc", null);
			String analysis= cursor.getString(cursor.getColumnIndexOrThrow("dajx"));
			cursor.close();
			String part = analysis.replace("<", "&lt;").replace(">", "&gt;")
					.replace("\n", "<br>");
			// The j value fixes the label: 1 for fill-in, 2 for error correction, 3 for
			// programming.
			if (j == 1) {
				part = part + "<br><br><br>";
				part = "【填空题】—" + part;
			} else if (j == 2) {
				part = part + "<br><br><br>";
				part = "【改错题】—" + part;
			} else if (j == 3) {
				part = part + "<br><br><br>";
				part = "【编程题】—" + part;
			}
			result = result + part;
		}
		dbHelper.closeDatabase();
		result = result + "<br><br><br>";
		analysisWeb.loadDataWithBaseURL("file:///android_asset/",
				result, "text/html", "utf-8", null);
	}

	/**
	 * Branches on childId rather than chapterItem. The adapter's child ids must
	 * therefore follow the order of the lists built in initChapterData. The bottomFlipper indices
	 * used here must match the child order in the layout.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent,
			View view, int chapterGroup, int chapterItem, long childId) {
		// Groups 0 to 2 show flipper page 1 and load an HTML page into mainWebView. Child 0 of
		// each is always open; other children need activation, and without it the first chapter
		// loads again with a toast.
		if (chapterGroup == 0) {
			bottomFlipper.setDisplayedChild(1);
			isSectionMode = false;
			isExerciseMode = false;
			// The first chapter's page is the decoded file initChapterData wrote, so a failed
			// decode leaves this view without a page to load.
			if (childId == 0L) {
				chapterIndex = 1;
				chapterTitle.setText("第一章 C语言基础");
				mainWebView = (WebView) findViewById(R.id.webkit);
				mainWebView.loadUrl("file:///data/data/com.zalbera.cexam/databases/list2_1.htm");
			} else {
				// For activated users chapterIndex becomes childId plus one, and page list2_N.htm
				// uses that same N.
				if (isActivated()) {
					if (childId == 1L) {
						chapterIndex = 2;
						chapterTitle.setText("第二章  顺序结构");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/list2_2.htm");
					} else if (childId == 2L) {
						chapterIndex = 3;
						chapterTitle.setText("第三章 选择结构");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/list2_3.htm");
					} else if (childId == 3L) {
						chapterIndex = 4;
						chapterTitle.setText("第四章 循环结构");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/list2_4.htm");
					} else if (childId == 4L) {
						chapterIndex = 5;
						chapterTitle.setText("第五章 函数");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/list2_5.htm");
					} else if (childId == 5L) {
						chapterIndex = 6;
						chapterTitle.setText("第六章 指针概念及应用");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/list2_6.htm");
					} else if (childId == 6L) {
						chapterIndex = 7;
						chapterTitle.setText("第七章 一维数组");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/list2_7.htm");
					} else if (childId == 7L) {
						chapterIndex = 8;
						chapterTitle.setText("第八章 二维数组");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/list2_8.htm");
					} else if (childId == 8L) {
						chapterIndex = 9;
						chapterTitle.setText("第九章 字符窜");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/list2_9.htm");
					} else if (childId == 9L) {
						chapterIndex = 10;
						chapterTitle.setText("第十章 对C语言的深入讨论");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/list2_10.htm");
					} else if (childId == 10L) {
						chapterIndex = 11;
						chapterTitle.setText("第十一章 结构体共用体");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/list2_11.htm");
					} else if (childId == 11L) {
						chapterIndex = 12;
						chapterTitle.setText("第十二章  文件");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/list2_12.htm");
					}
				} else {
					chapterIndex = 1;
					chapterTitle.setText("第一章 C语言基础");
					mainWebView = (WebView) findViewById(R.id.webkit);
					mainWebView
							.loadUrl("file:///data/data/com.zalbera.cexam/databases/list2_1.htm");
					Toast.makeText(
							this,
							"提示：系统检测到您是未激活用户,只能学习第一章,赶紧激活吧，激活马上获得培训机构内部全部教程，重点考点全覆盖！",
							Toast.LENGTH_LONG).show();
				}
			}
		} else if (chapterGroup == 1) {
			// The first exercise page loads from the app assets, while the others are read from
			// databasePath.
			bottomFlipper.setDisplayedChild(1);
			isExerciseMode = true;
			isSectionMode = false;
			if (childId == 0L) {
				exerciseNo = 1;
				chapterTitle.setText("第一章 C语言基础");
				mainWebView = (WebView) findViewById(R.id.webkit);
				mainWebView
						.loadUrl("file:///android_asset/exercise_1.htm");
			} else {
				if (isActivated()) {
					if (childId == 1L) {
						exerciseNo = 2;
						chapterTitle.setText("第二章  顺序结构");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/exercise_2.htm");
					} else if (childId == 2L) {
						exerciseNo = 3;
						chapterTitle.setText("第三章 选择结构");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/exercise_3.htm");
					} else if (childId == 3L) {
						exerciseNo = 4;
						chapterTitle.setText("第四章 循环结构");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/exercise_4.htm");
					} else if (childId == 4L) {
						exerciseNo = 5;
						chapterTitle.setText("第五章 函数");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/exercise_5.htm");
					} else if (childId == 5L) {
						exerciseNo = 6;
						chapterTitle.setText("第六章 指针概念及应用");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/exercise_6.htm");
					} else if (childId == 6L) {
						exerciseNo = 7;
						chapterTitle.setText("第七章 一维数组");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/exercise_7.htm");
					} else if (childId == 7L) {
						exerciseNo = 8;
						chapterTitle.setText("第八章 二维数组");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/exercise_8.htm");
					} else if (childId == 8L) {
						exerciseNo = 9;
						chapterTitle.setText("第九章 字符窜");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/exercise_9.htm");
					} else if (childId == 9L) {
						exerciseNo = 10;
						chapterTitle.setText("第十章 对C语言的深入讨论");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/exercise_10.htm");
					} else if (childId == 10L) {
						exerciseNo = 11;
						chapterTitle.setText("第十一章 结构体共用体");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/exercise_11.htm");
					} else if (childId == 11L) {
						exerciseNo = 12;
						chapterTitle.setText("第十二章  文件");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/exercise_12.htm");
					}
				} else {
					exerciseNo = 1;
					chapterTitle.setText("第一章 C语言基础");
					mainWebView = (WebView) findViewById(R.id.webkit);
					mainWebView
							.loadUrl("file:///android_asset/exercise_1.htm");
					Toast.makeText(
							this,
							"提示：系统检测到您是未激活用户,只能学习第一章,赶紧激活吧，激活马上获得培训机构内部全部教程，重点考点全覆盖！",
							Toast.LENGTH_LONG).show();
				}
			}
		} else if (chapterGroup == 2) {
			// Public-basics pages work the same way: list3_1 comes from the assets and list3_2 to
			// list3_4 from databasePath.
			bottomFlipper.setDisplayedChild(1);
			isSectionMode = true;
			isExerciseMode = false;
			if (childId == 0L) {
				sectionNo = 1;
				chapterTitle.setText("第一章 数据结构与算法");
				mainWebView = (WebView) findViewById(R.id.webkit);
				mainWebView.loadUrl("file:///android_asset/list3_1.htm");
			} else {
				if (isActivated()) {
					if (childId == 1L) {
						sectionNo = 2;
						chapterTitle.setText("第二章 程序设计基础");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/list3_2.htm");
					} else if (childId == 2L) {
						sectionNo = 3;
						chapterTitle.setText("第三章 软件工程基础");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/list3_3.htm");
					} else if (childId == 3L) {
						sectionNo = 4;
						chapterTitle.setText("第四章 数据库设计基础");
						mainWebView = (WebView) findViewById(R.id.webkit);
						mainWebView
								.loadUrl("file:///data/data/com.zalbera.cexam/databases/list3_4.htm");
					}
				} else {
					sectionNo = 1;
					chapterTitle.setText("第一章 数据结构与算法");
					mainWebView = (WebView) findViewById(R.id.webkit);
					mainWebView.loadUrl("file:///android_asset/list3_1.htm");
					Toast.makeText(
							this,
							"提示：系统检测到您是未激活用户,只能学习第一章,赶紧激活吧！",
							Toast.LENGTH_LONG).show();
				}
			}
		} else {
			if (chapterGroup == 3) {
				if (childId == 0L) {
					// isAnswered is cleared just before the check, so both navigation labels are
					// shown every time this entry opens.
					isAnswered = false;
					if (!isAnswered) {
						nextButtonText.setVisibility(View.VISIBLE);
						prevButtonText.setVisibility(View.VISIBLE);
					}
					resetDatabase();
					// Reopens the bank at the saved recordNo on flipper page 3.
					loadQuestion(recordNo);
					bottomFlipper.setDisplayedChild(3);
				} else if (childId == 1L) {
					// The full-screen tips dialog appears until the tips flag holds "1"; what its
					// image click does is left to TipsDialogListener.
					if (!getTipsFlag().equalsIgnoreCase("1")) {
						final Dialog tipsDialog = new Dialog(this,
								R.style.Dialog_Fullscreen);
						tipsDialog.setContentView(R.layout.sina);
						ImageView img = (ImageView) tipsDialog
								.findViewById(R.id.ivNavigater_clickable);
						img.setOnClickListener(new TipsDialogListener(this, tipsDialog));
						tipsDialog.show();
					}
					// Paper practice is flipper page 15, with the exam timer hidden and the paper
					// number shown.
					bottomFlipper.setDisplayedChild(15);
					timeLayout.setVisibility(View.GONE);
					questionNumber.setVisibility(View.VISIBLE);
				}

			} else if (chapterGroup == 4) {
				bottomFlipper.setDisplayedChild(11);
				if (childId == 0L) {
					zhidaoWebView
							.loadUrl("file:///data/data/com.zalbera.cexam/databases/zhidao.htm");
				}
			} else if (chapterGroup == 5) {
				// Only child 1 loads the cfun/op asset; both children then show flipper page 5.
				if (childId == 1L) {
					try {
						InputStream is = getResources().getAssets().open(
								"cfun/op");
						// The buffer is sized from available() and filled with one read, so the
						// text covers whatever that single read returns.
						byte[] bt = new byte[is.available()];
						is.read(bt);
						String content = EncodingUtils.getString(bt, "UTF-8");
						funcView.setText(content);
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				bottomFlipper.setDisplayedChild(5);
			} else if (chapterGroup == 6) {

				// Child 0 shows dagang.htm and any other child shows jiqiao.html, both on flipper
				// page 6.
				if (childId == 0L) {
					tipsWebView
							.loadUrl("file:///android_asset/dagang.htm");
				} else {
					tipsWebView
							.loadUrl("file:///android_asset/jiqiao.html");
				}
				bottomFlipper.setDisplayedChild(6);
			}
		}
		// Returning false lets the list run its default handling after this one.
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
			long id) {
		// Returning false leaves expand and collapse to the list's default group-click behaviour.
		return false;
	}

}
