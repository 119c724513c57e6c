/*
 * Lists the photos a driver must supply, lets each one be taken with the camera into a numbered
 * JPEG on external storage, and uploads the taken photos to the server over a raw socket. The
 * intent's four string lists are read as parallel arrays indexed by photo, and the file name, the
 * row id and the upload header all derive from that index. onResume redraws thumbnails after the
 * camera returns. The upload runs in an AsyncTask that updates the static counters, which finish_
 * and the dialog's OK button then read to build the summary and decide whether to close.
 */
package com.priterio.taxiweb.form_image;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.taxiweb.R;
import com.priterio.taxiweb.Tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ImagesDialog extends Activity {

	/**
	 * Milliseconds; the socket read timeout is 30 times this, 1,500,000 ms, so a silent server
	 * blocks readLine for up to 25 minutes.
	 */
	int timeout = 50 * 1000;

	/**
	 * Parallel lists aligned by index; checked holds "true" for a verified photo, "false" for one
	 * under review, and any other value for one still needed.
	 */
	ArrayList<String> names, ids, descriptions, checked;

	/**
	 * count is the number of photos, good the uploads accepted in this run, and check_foto_ those
	 * already verified or under review; static so the OK listener and finish_ read the values the
	 * task wrote.
	 */
	static int count, good, check_foto_;

	/**
	 * Latest created instance, so the static handler and the OK button can close the screen.
	 */
	static Activity th_;

	// обработчик входящих сообщений
	public static Handler Message_finish = new Handler() {
		// Any message finishes the current instance; its fields are ignored.
		public void handleMessage(Message msg) {
			if (th_ != null) {
				th_.finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title must be requested before setContentView and filled in after it, or the
		// window rejects the feature.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.images_dialog);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_bar);

		th_ = this;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);
		}

		((TextView) findViewById(R.id.myTitle))
				.setText("Загрузите ваши фото");

		LinearLayout scroll = (LinearLayout) findViewById(R.id.images_list);

		LayoutInflater inflator = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ids = getIntent().getStringArrayListExtra("list1");
		names = getIntent().getStringArrayListExtra("list2");
		descriptions = getIntent().getStringArrayListExtra("list3");
		checked = getIntent().getStringArrayListExtra("list4");

		// names, descriptions and checked need at least ids.size() entries, or the get(i) calls
		// below throw.
		count = ids.size();
		good = check_foto_ = 0;

		for (int i = 0; i < ids.size(); i++) {

			View row = inflator.inflate(R.layout.image, null);

			((TextView) row.findViewById(R.id.image_name)).setText(names
					.get(i)
					+ (checked.get(i).equals("true") ? "(проверено)"
							: checked.get(i).equals("false")?"(на проверке)":""));

			ImageView img = (ImageView) row.findViewById(R.id.image_view);

			img.setClickable(true);
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The file index is the parent view's id minus one; for a row with id i+1 this
					// gives taxi_image<i>.jpg, the name update() and the upload loop look for.
					int fid = ((View) v.getParent()).getId();
					Uri takePictureUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "taxi_image"
							+ (fid - 1) + ".jpg"));

					intent.putExtra(MediaStore.EXTRA_OUTPUT, takePictureUri);
					// Started without a result callback; the new file is found by reading storage
					// in onResume.
					startActivity(intent);
				}
			});

			// Both "true" and "false" hide the camera image and count toward check_foto_,
			// differing only in border; any other value leaves the row open for a photo.
			if (checked.get(i).equals("true")) {
				img.setVisibility(View.GONE);

				row.findViewById(R.id.image_layout).setBackgroundResource(
						R.drawable.image_ok_border);
				check_foto_++;
			} else {
				if(checked.get(i).equals("false")){
					img.setVisibility(View.GONE);
					row.findViewById(R.id.image_layout).setBackgroundResource(
							R.drawable.image_warn_border);
					check_foto_++;
				}
			}

			row.setClickable(true);
			// Ids start at 1 so that id minus one is the list index, both for the description
			// click and for findViewById in update().
			row.setId(i + 1);
			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int fid = v.getId();

					((TextView) findViewById(R.id.images_description)).setText(descriptions.get(fid - 1));

				}
			});

			// Inserting at position 0 stacks rows in reverse, so the last photo appears first.
			scroll.addView(row, 0, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		findViewById(R.id.images_dialog_set).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// E.g. count 5, three checked, good 2: 5 - 3 == 2, so only the message
						// shows; with good still 0 from onCreate the upload runs.
						if(count - check_foto_ == good)
						{
							inform_msg("Все фотографии загружены, ждите когда проверят ваши фото. Через некоторое время попробуйте зайти снова");	
						}
						else {
							sendResult();
						}
					}
				});

		findViewById(R.id.button_cancel_image).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	protected void sendResult() {

		AsyncTask<Void, Integer, Void> task = new AsyncTask<Void, Integer, Void>() {
			ProgressDialog pd;

			protected void onPostExecute(Void result) {

				super.onPreExecute();

				pd.cancel();
				
				finish_();

			}

			protected void onPreExecute() {
				pd = new ProgressDialog(ImagesDialog.this);
				pd.setTitle("Загрузка на сервер");
				pd.setMessage("Загрузка...");
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.setMax(100);

				pd.setIndeterminate(true);

				pd.setButton(DialogInterface.BUTTON_NEUTRAL,
						"Отмена",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();

							}
						});
				pd.show();
				// The neutral button only closes the dialog; the background task keeps sending.
				pd.setCancelable(false);
			}

			@Override
			protected Void doInBackground(Void... arg0) {

				Socket s = null;
				BufferedOutputStream os = null;
				BufferedReader in = null;
				try {
					// The first connection reads the Tools fields directly, while a reconnect
					// reads the saved values through Tools.loadText.
					s = new Socket(InetAddress.getByName(Tools.ip_adres_base),
							Integer.parseInt(Tools.port_organization));
					s.setKeepAlive(true);
					s.setSoTimeout(30 * timeout);

					in = new BufferedReader(new InputStreamReader(
							s.getInputStream(), "windows-1251"));

					os = new BufferedOutputStream(s.getOutputStream());

					int j = 0;
					// Index of the photo already retried once; -1 means none yet.
					int resent = -1;
					for (; j < count; j++) {
						// Progress values pack photo index and percent as index*100 + percent;
						// e.g. 250 is photo 2 half sent.
						publishProgress(j * 100);
						File fl = new File(Environment
								.getExternalStorageDirectory(), "taxi_image"
								+ j + ".jpg");
						try {
							try {
								// Untaken photos, including checked ones, are skipped; the finally
								// below still advances the bar.
								if (!fl.exists() || !fl.canRead())
									continue;
								
								File file_p = new File(fl.getAbsolutePath()+".png");
								if (file_p.exists()) {
									file_p.delete();
								}
								
								FileOutputStream out = null;

								try {
									out = new FileOutputStream(file_p.getAbsolutePath());
									// Scales the longer side down to about 600 pixels before
									// re-encoding as PNG; a null bitmap makes compress throw,
									// which the catch turns into a skip.
									Bitmap b = decodeBMP(fl, 600);
									b.compress(Bitmap.CompressFormat.PNG, 100, out); 
								} catch (Exception e) {
									continue; // a photo that does not decode is not sent
								} finally {
									try {
										if (out != null) {
											out.close();
										}
									} catch (IOException e) {
									}
								}

								// СПЕЦИФИКАЦИЯ

								long size_ = file_p.length();

								// Header is "image", the call sign, "/", the photo id, "#" and the
								// PNG byte length, terminated by one zero byte; the raw PNG bytes
								// follow.
								os.write(("image" + Tools.poziv_ + "/" + ids.get(j) + "#" + size_)
										.getBytes("windows-1251"));

								os.write(0);

								BufferedInputStream br = new BufferedInputStream(
										new FileInputStream(
												file_p.getAbsoluteFile()));

								byte[] buffer = new byte[1024];

								long offset = 0;
								int l;

								// The per-photo percent is capped at 99 so the packed value cannot
								// roll into the next photo's range; e.g. photo 1 fully sent
								// publishes 199, not 200.
								while (offset < size_) {
									l = br.read(buffer);
									os.write(buffer, 0, l);
									offset += l;
									float progress = j * 100
											+ Math.min(offset * 100.0f
													/ file_p.length(), 99);
									publishProgress((int) progress);
								}

								br.close();
								os.flush();

								// The server answers each photo with one JSON line; only code 1 in
								// the first RESULT_PHOTO entry counts as accepted, and anything
								// else goes to the retry path.
								JSONObject json = new JSONObject(in.readLine());
								JSONArray ja = json.getJSONArray("RESULT_PHOTO");
								JSONObject jo = ja.getJSONObject(0);

								int act_code = jo.getInt("code");
								if (act_code != 1)
									throw new Exception();
								
								// Only accepted PNGs are deleted and counted; a failed one stays
								// and is overwritten on the next attempt.
								file_p.delete();

								good++;
							} catch (Exception e) {
								// при ошибке переподключаемся и повторяем отправку этого фото один раз
								if (resent != j) {
									resent = j;
									j--;
								}
								// With j decremented, the loop resends the same photo once on a
								// fresh connection; a second failure moves on to the next photo. If
								// reconnecting throws, the outer catch ends the whole upload.
								in.close();
								os.close();
								s.close();
								s = new Socket(InetAddress.getByName(Tools.loadText("ip_adres_base")),
										Integer.parseInt(Tools.loadText("port_organization")));
								s.setKeepAlive(true);
								s.setSoTimeout(30 * timeout);

								in = new BufferedReader(new InputStreamReader(
										s.getInputStream(), "windows-1251"));

								os = new BufferedOutputStream(s.getOutputStream());
							}
						} finally {
							// Runs after continue and after a retry too; when j was decremented,
							// (j+1)*100 is the failed photo's own start, e.g. failure at 2
							// publishes 200.
							publishProgress((j + 1) * 100);
						}

					}
				} catch (Exception e) {
					// A failed first connection or reconnect ends the loop silently, and the
					// finally closes whatever is open.
					;
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} catch (Exception e) {
						;
					}
					try {
						if (os != null) {
							os.close();
						}
					} catch (Exception e2) {
						;
					}
					try {
						if (s != null) {
							s.close();
						}
					} catch (Exception e2) {
						;
					}
				}
				// Every JPEG is deleted whatever the outcome, so rejected photos must be taken
				// again.
				for (int jj = 0; jj < count; jj++) {
					File fl = new File(Environment
							.getExternalStorageDirectory(), "taxi_image" + jj
							+ ".jpg");
					fl.delete();
				}

				return null;
			}

			protected void onProgressUpdate(Integer... values) {

				// The final publish of count*100 would point past the list, so the index is
				// clamped; e.g. count 3 and 300 give index 2 and percent 0.
				int cd = Math.min(count - 1, values[0]/100);
				int percentage = values[0] % 100;

				if (percentage == 0) {
					pd.setIndeterminate(true);
				} else {
					pd.setIndeterminate(false);
				}

				pd.setProgress(percentage);
				// The secondary bar shows the share of photos started, e.g. photo 1 of 4 gives 25.
				pd.setSecondaryProgress((int) (cd*100.f/count));
				pd.setMessage(names.get(cd));

				super.onProgressUpdate(values);
			}

		};
		// Newer versions run the task on the thread pool explicitly so it does not queue behind
		// other tasks on the serial default executor.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
			task.execute();
		} else {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	public void finish_(){
		String txt;

		// The word form is picked by the last digit of good: 1 uses the "1" string, 2–4 use "2_4",
		// and the rest, and 11–14, use "5_0". For example, 3 picks 2_4.
		txt = good + getString((new int []
				{	R.string.images_dialog_loaded_5_0,
					R.string.images_dialog_loaded_1,
					R.string.images_dialog_loaded_2_4,
					R.string.images_dialog_loaded_2_4,
					R.string.images_dialog_loaded_2_4,
					R.string.images_dialog_loaded_5_0,
					R.string.images_dialog_loaded_5_0,
					R.string.images_dialog_loaded_5_0,
					R.string.images_dialog_loaded_5_0,
					R.string.images_dialog_loaded_5_0
				}
				)[good % 100 / 10 == 1 ? 0 : good % 10]);
		
		// Photos still owed, e.g. count 5, one checked, three accepted leaves 1.
		int loaded = count - check_foto_ - good;
		
		if(loaded == 0)
			txt = "Все фотографии загружены, ждите когда проверят ваши фото. Через некоторое время попробуйте зайти снова";
		else
			txt+=", загрузите еще "	+ loaded + " фото.";

		inform_msg(txt);
	}
	
	public void inform_msg(String msg) {

		AlertDialog ad = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info)

				.setView(new LinearLayout(this))
				.setTitle("Фотографии")
				.setMessage(msg)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								 // The screen closes only when every unchecked photo was accepted;
								 // otherwise the user stays to take more.
								 if(count - check_foto_ ==good) th_.finish();
								 dialog.cancel();
							}
						})

				.create();

		ad.show();
	}

	public void onResume() {
		super.onResume();
		// Returning from the camera lands here, so the new photo's thumbnail appears.
		update();
	}

	// обновляем превью сделанных фотографий
	public void update() {
		TypedValue typedValue = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight,
				typedValue, true);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Thumbnails get half the theme's list item height, converted to pixels.
		float thumbnailSize = typedValue.getDimension(metrics) * 0.5f;

		for (int i = 0; i < ids.size(); i++) {
			File fl = new File(Environment.getExternalStorageDirectory(),
					"taxi_image" + i + ".jpg");
			if (!fl.exists() || !fl.canRead())
				continue;

			try {
				// Row ids are index plus one; a missing row or undecodable file throws and is
				// ignored, leaving the old image.
				ImageView img = (ImageView) ((View) findViewById(i + 1))
						.findViewById(R.id.image_view);

				Bitmap b = decodeBMP(fl, thumbnailSize);
				img.setImageBitmap(b);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Decodes twice: first only the bounds, then the pixels with a whole-number sample size set by
	 * the longer side, in RGB_565 to use less memory. E.g. 3000 wide by 4000 high with max 600
	 * takes the height branch, round(6.67) = 7; a square image also takes that branch. Images
	 * within the limit keep size 1.
	 */
	public Bitmap decodeBMP(File f, float max_) {

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(f.getAbsolutePath(), o);

		int height = o.outHeight;
		int width = o.outWidth;
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		int i = 1;
		if (height > max_ && width <= height) {
			i = Math.round(height / max_);
		}
		if (width > max_ && width > height) {
			i = Math.round(width / max_);
		}
		o.inSampleSize = i;

		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(f.getAbsolutePath(), o);
	}

}
