/*
 * Builds a quote image: the user types into a draggable text field placed over a background that
 * can be a color, a gradient, or a photo from the camera or the gallery. The photo can be blurred,
 * an overlay applied, and the text styled by color, alignment, size, font and pinch scaling.
 * Option panels slide in and out, and currentPanel records the one last shown so the next switch
 * can hide it. Most panels keep a pending value that Done copies into a saved field and Cancel
 * restores from. Camera, gallery and share wait on permissions, and the request codes 600, 700,
 * 800 and 900 carry a grant back to the action that asked for it; share renders the layout to a
 * JPEG and returns its URI.
 */
package com.jalletia.Quotes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.jalletia.gen.R;
import com.jalletia.main.AnalyticsApplication;
import com.android.camera.CropImageIntentBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import api.AppHelper;
import api.ImagePickerIntents;
import api.ProfileConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * The activity is its own OnTouchListener: onCreate registers it on the quote field, so onTouch
 * moves the field by editing its margins. Two-finger pinch scaling arrives separately through
 * onTouchEvent.
 */
public class CreateQuotes extends AppCompatActivity implements View.OnTouchListener {
    /**
     * These layouts are the slide-in option panels and their item containers. The color, gradient
     * and font containers are emptied and refilled each time their panel opens.
     */
    LinearLayout  textStyleExpand,
			seekBarLayout,
			effectExpand,
			textColorSelection,
			mainTextColorSelection,
			backgroundColorSelection,
			mainBackgroundSelection,
			alignmentLayout,
			blurSeekbarLayout,
			fontMainLayout,
			fontsLayout,
			gradientMain,
			gradientLayout,
			backgroundExpand,
			overlaySeekbarLayout,
			panelContainer,
            currentPanel;
    /**
     * bitmapCreateLayout is the view that saveAndShareImage renders, backgroundImageLayout takes
     * the chosen color, gradient or photo, and blurLayout holds the quote field and gets the
     * overlay alpha.
     */
    RelativeLayout rootLayout,
			bitmapCreateLayout,
			backgroundImageLayout,
			blurLayout;

    TextView backgroundColorButton,
			cameraButton,
			alignmentButton,
			sizeButton,
			selectColorButton,
			libraryButton,
			shareButton,
			backgroundBlurButton,
			textStyleButton,
			effectButton,
			backgroundButton,
			blurEffectButton;

    SeekBar blurSeekBar,
			textSizeSeekBar,
			overlaySeekBar;

    View currentItemView;

    String[] fontNames, fontFiles;

    final int shareRequestCode = 222;
    /**
     * The photo as decoded, with no blur applied. Blur is computed from it, the Cancel handlers
     * restore it, and a non-null value makes the blur button visible. Done on background color,
     * gradient or blur sets it to null.
     */
    Bitmap backgroundBitmap;
    Uri imageUri;
    /**
     * A new UUID for each camera or gallery launch. The crop output file is named from it, so the
     * crop step and the decode step must see the same value.
     */
    String sessionId;

    public EditText quoteEditText;
    final int defaultRequestCode = 1999, defaultIconSize = 11;

    TypedArray gradientArray;

    int unusedCounter = 0;

    // Variables for pinch/zoom support
    float textScale = 1.0f, pinchStartScale;
    /**
     * Taken together with pinchStartScale when the second finger goes down; each later move scales
     * relative to this snapshot instead of adding up small steps.
     */
    int pinchStartDistance;
    int screenWidth = 0, screenHeight = 0;

    int lineCount = 2;
    /**
     * Size last set by a pinch: 13 plus the whole part of textScale, for example 15 when textScale
     * is 2.4.
     */
    int currentTextSize = 20;

    /**
     * textAlignment changes on every alignment tap, while savedAlignment changes only on Done.
     * Cancel rebuilds the gravity from savedAlignment, so a value that was never confirmed is
     * thrown away.
     */
    String textAlignment = "center", savedAlignment = "center";
    /**
     * The swatch last tapped, or the random color from onCreate. Gradient Done sets it to 0, and
     * background color Done copies it into savedBackgroundColor.
     */
    int backgroundColor = 0;
    /**
     * Font file last tapped in the font list; the font Done button copies it into
     * selectedFontName.
     */
    String pendingFontName = "";
    String cursorFlag = "false";

	public CreateQuotes(){
	}

    /**
     * Runs on every start, including each return from the camera, the gallery or the crop screen,
     * so the screen is reported more than once per visit.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsApplication.trackScreen(this,"CreateQuotes");
    }

	// To Save Image with Quotes Text on Bitmap Canvas
	private void saveAndShareImage() {
		// Renders bitmapCreateLayout into a 700 px wide JPEG under Pictures/<app name>. It returns
		// the image's URI with result code 102, finishes, then deletes the camera temp
		// folder. Any failure before setResult is logged and shown in a toast, so no result is
		// set and the activity stays open.
		try {
			// 1. Setup filename and output directory with high timestamp precision
			SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault());
			// Milliseconds in the name keep two shares made within the same second from writing to
			// one file.
			String timestamp = timestampFormat.format(new Date());
			String fileName = "/" + timestamp + ".jpg";
			File saveDirectory = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					getResources().getString(R.string.app_name));

			// 2. Ensure the directory exists, if not, create it
			if (!saveDirectory.exists()) {
				// mkdirs creates every missing level. If it fails, the FileOutputStream below
				// throws and the outer catch absorbs it.
				saveDirectory.mkdirs();
			}

			// 3. Capture the bitmap from the layout
			bitmapCreateLayout.setDrawingCacheEnabled(true);
			Bitmap capturedBitmap = Bitmap.createBitmap(bitmapCreateLayout.getDrawingCache());
			bitmapCreateLayout.setDrawingCacheEnabled(false);

			// 4. Read the bitmap size as double values
			double originalHeight = capturedBitmap.getHeight();
			double originalWidth = capturedBitmap.getWidth();

			// Calculate aspect ratio
			double aspectRatio = originalWidth / originalHeight;

			// 5. Resize the bitmap while maintaining the aspect ratio
			double targetWidth = 700.0;  // set target width
			// Height follows the width of 700 so the proportions hold: a 1080 x 1350 capture gives
			// a ratio of 0.8 and a height of 875, cast down to int.
			double targetHeight = targetWidth / aspectRatio;  // keep aspect ratio
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(capturedBitmap,
					(int) targetWidth,
					(int) targetHeight,
					true);

			// 6. Save the bitmap to external storage as a JPEG file
			File imageFile = new File(saveDirectory + fileName);
			FileOutputStream fileOutputStream = new FileOutputStream(imageFile);

			// Compress the bitmap to JPEG format with 90% quality
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

			// 7. Return the URI of the saved image (getImageContentUri) as the result
			Uri imageUri = getImageContentUri(CreateQuotes.this, imageFile);
			Bundle bundle = new Bundle();
			bundle.putString("POST_IMAGE_URL", imageUri.toString());
			bundle.putString("POST_TYPE", "IMAGE");
			Intent intent = new Intent();
			intent.putExtras(bundle);
			// The URI and the type "IMAGE" go back in the result Intent under code 102, not
			// RESULT_OK, so the caller has to test for 102.
			setResult(102, intent);

			// finish only schedules the close, so the temp cleanup below still runs. That folder
			// is where createTempImageFile places camera captures.
			finish();
			File directory = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					getResources().getString(R.string.app_name) + "_temp");

			// 8. Clean up the temporary folder where image might be saved during processing
			try {
				AppHelper.deleteRecursively(directory);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		catch (Throwable e) {
			e.printStackTrace();
			Toast.makeText(CreateQuotes.this, R.string.tryagain, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns a file path under Pictures/<app name>_temp named IMG_<seconds timestamp>.png, but
	 * only for request code 1; other codes, or a folder that cannot be created, give null. The
	 * file is not created here, because the camera writes into it. Two captures in the same second
	 * get the same name.
	 */
	private File createTempImageFile(int requestCode) {
	// Build temp directory
	File tempDir = new File(
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
			getResources().getString(R.string.app_name) + "_temp"
	);

	// Create if not exists
	if (!tempDir.exists()) {
			if (!tempDir.mkdirs()) {
				return null;
			}
	}

	File tempFile = null;

	// Timestamp
	String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

	// Image file name
	if (requestCode == 1) tempFile = new File(
			tempDir.getPath()
					+ File.separator
					+ "IMG_" + timeStamp + ".png");

	return tempFile;
	}

	/**
	 * These three values pick the dialog text and which permissions showPermissionDialog asks for.
	 * They are not the request codes that come back in onRequestPermissionsResult.
	 */
	int storagePermissionRequest = 1, cameraPermissionRequest = 2, cameraOnlyRequest = 3;
	// Helper methods to request permissions
	private void requestCameraAndStoragePermissions(int reqCode) {
	// From Android 13 (TIRAMISU) onward, image access is granted through READ_MEDIA_IMAGES instead
	// of READ_EXTERNAL_STORAGE, so the request splits on SDK level, as hasStoragePermission does.
	// CAMERA stays first because onRequestPermissionsResult reads only grantResults[0]. Write
	// access, declared up to Android 9, lets the share save into Pictures.
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			ActivityCompat.requestPermissions(
					this,
					new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
					reqCode
			);
	} else {
			ActivityCompat.requestPermissions(
					this,
					new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES},
					reqCode
			);
	}
	}

	/**
	 * Storage-only counterpart of the camera request, split on SDK level the same way. The read
	 * permission comes first, so it is the one onRequestPermissionsResult checks.
	 */
	private void requestStoragePermission(int reqCode) {
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			ActivityCompat.requestPermissions(
					this,
					new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
					reqCode
			);
	} else {
			ActivityCompat.requestPermissions(
					this,
					new String[]{android.Manifest.permission.READ_MEDIA_IMAGES},
					reqCode
			);
	}
	}

	/**
	 * Maps a file to a MediaStore image URI. An existing row is matched by its DATA path and
	 * returned as EXTERNAL_CONTENT_URI/<id>. Otherwise, if the file exists, a row holding only the
	 * path is inserted and its URI returned; from Android 10 on, where the MediaStore refuses a
	 * DATA path, the file URI is returned instead. A missing file gives null.
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();

        // Looks for an existing MediaStore row whose DATA column equals the file's absolute path,
        // asking only for its _ID.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            // _ID is the only projected column, so this index lookup finds it; the cursor is
            // closed before the URI is built from the id.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) cursor.close();
            if (imageFile.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return Uri.fromFile(imageFile);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Return path from the background color panel, used by both its Done and its Cancel: hides
     * both color containers and shows the background menu and the panel container.
     */
    public void showBackgroundColorPanel() {
        AppHelper.slideOutLayout(CreateQuotes.this, backgroundColorSelection);
        AppHelper.slideOutLayout(CreateQuotes.this, mainBackgroundSelection);
        AppHelper.slideInLayout(CreateQuotes.this, backgroundExpand);
        AppHelper.slideInLayout(CreateQuotes.this, panelContainer);
        currentPanel = backgroundExpand;
    }

    /**
     * Return path from the overlay slider to the effect menu, used by both overlay Done and
     * Cancel.
     */
    public void showEffectPanel() {
        AppHelper.slideOutLayout(CreateQuotes.this, overlaySeekbarLayout);
        AppHelper.slideInLayout(CreateQuotes.this, effectExpand);
        AppHelper.slideInLayout(CreateQuotes.this, panelContainer);
        currentPanel = effectExpand;
    }

    /**
     * Set on the first back press and cleared by a delayed task 2000 ms later; a second press in
     * that window leaves the screen.
     */
    boolean backPressedOnce = false;
    /**
     * Seek-bar text size, 25 at start and applied in onCreate. In the fields after it,
     * savedTextSize, savedTextColor and savedBackgroundColor stay 0 until their Done button is
     * pressed, and the Cancel handlers read 0 as nothing confirmed yet.
     */
    int textSize = 25;
    int savedTextSize = 0, textColor = 0, savedTextColor = 0, savedBackgroundColor = 0;

    /**
     * savedGradient is the confirmed gradient and pendingGradient the one last tapped; gradient
     * Done copies the pending one over, and background color Done clears the pending one.
     */
    GradientDrawable savedGradient = null, pendingGradient = null;

    /**
     * backgroundType is empty until a background Done sets "Color" or "Gradient", which chooses
     * what the Cancel handlers put back. selectedFontName is empty until font Done, and font
     * Cancel then falls back to Roboto.
     */
    String backgroundType = "", selectedFontName = "";

    /**
     * Return path from the font list to the text-style menu, used by font Done and Cancel.
     */
    public void showTextStylePanelFromFont() {
        AppHelper.slideOutLayout(CreateQuotes.this, fontMainLayout);
        AppHelper.slideInLayout(CreateQuotes.this, textStyleExpand);
        AppHelper.slideInLayout(CreateQuotes.this, panelContainer);
        currentPanel = textStyleExpand;
    }

    /**
     * Return path from the gradient panel: hides whatever panel is current and the container, then
     * shows the background menu and the container again.
     */
    public void showBackgroundPanel() {
        if (currentPanel != null) {
            AppHelper.slideOutLayout(CreateQuotes.this, currentPanel);
        }

        AppHelper.slideOutLayout(CreateQuotes.this, panelContainer);
        AppHelper.slideInLayout(CreateQuotes.this, backgroundExpand);
        AppHelper.slideInLayout(CreateQuotes.this, panelContainer);
        currentPanel = backgroundExpand;
    }

    /**
     * Return path from the blur slider to the effect menu, used by blur Done and Cancel.
     */
    public void showBlurPanel() {
        AppHelper.slideOutLayout(CreateQuotes.this, blurSeekbarLayout);
        AppHelper.slideInLayout(CreateQuotes.this, effectExpand);
        AppHelper.slideInLayout(CreateQuotes.this, panelContainer);
        currentPanel = effectExpand;
    }

    /**
     * Return path from the text color panel to the text-style menu; both color containers are
     * hidden first.
     */
    public void showTextStylePanelFromColor() {
        AppHelper.slideOutLayout(CreateQuotes.this, textColorSelection);
        AppHelper.slideOutLayout(CreateQuotes.this, mainTextColorSelection);
        AppHelper.slideInLayout(CreateQuotes.this, textStyleExpand);
        AppHelper.slideInLayout(CreateQuotes.this, panelContainer);
        currentPanel = textStyleExpand;
    }

    /**
     * Return path from the text-size slider; it hides the current panel, which at that point is
     * seekBarLayout.
     */
    public void showTextStylePanelFromSize() {
        if (currentPanel != null) {
            AppHelper.slideOutLayout(CreateQuotes.this, currentPanel);
        }
        AppHelper.slideInLayout(CreateQuotes.this, textStyleExpand);
        AppHelper.slideInLayout(CreateQuotes.this, panelContainer);
        currentPanel = textStyleExpand;
    }

    /**
     * Hides the text-style menu and the container, shows both text color containers, then rebuilds
     * the swatches so each opening starts from an empty row.
     */
    public void showTextColorPanel() {
        AppHelper.slideOutLayout(CreateQuotes.this, textStyleExpand);
        AppHelper.slideOutLayout(CreateQuotes.this, panelContainer);
        AppHelper.slideInLayout(CreateQuotes.this, textColorSelection);
        AppHelper.slideInLayout(CreateQuotes.this, mainTextColorSelection);
        currentPanel = textColorSelection;
        populateTextColors();
    }

    /**
     * Reads sizeButton and backgroundColorButton, which onCreate finds before calling this; called
     * any earlier, those two fields are still null.
     */
    public void initPanelListeners() {
        alignmentButton = (TextView)findViewById(R.id.Allignment);
        alignmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.slideOutLayout(CreateQuotes.this, textStyleExpand);
                AppHelper.slideOutLayout(CreateQuotes.this, panelContainer);
                AppHelper.slideInLayout(CreateQuotes.this, alignmentLayout);
                currentPanel = alignmentLayout;
            }
        });

        // Opens the text-size slider in place of the text-style menu; the text-size Done and
        // Cancel buttons lead back.
        sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.slideOutLayout(CreateQuotes.this, textStyleExpand);
                AppHelper.slideOutLayout(CreateQuotes.this, panelContainer);
                AppHelper.slideInLayout(CreateQuotes.this, seekBarLayout);
                currentPanel = seekBarLayout;
            }
        });

        // Hides whatever panel is current, shows the background color containers and fills them
        // with swatches.
        backgroundColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentPanel != null){
                    AppHelper.slideOutLayout(CreateQuotes.this, currentPanel);
                }
                AppHelper.slideOutLayout(CreateQuotes.this, panelContainer);
                AppHelper.slideInLayout(CreateQuotes.this, backgroundColorSelection);
                AppHelper.slideInLayout(CreateQuotes.this, mainBackgroundSelection);
                currentPanel = backgroundColorSelection;
                populateBackgroundColors();
            }
        });
    }

	// ///////////////////////////////////////////////////////////////////
	// On Activty Selection(choose Image) result
	ActivityResultLauncher<Intent> cropLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			new ActivityResultCallback<ActivityResult>() {
				// Receives the gallery picker's result. It does not decode the image; it starts a
				// cropper that writes a 200 x 200 result into app storage, and pickImageLauncher
				// handles that second result.
				@Override
				public void onActivityResult(ActivityResult result) {
					if (result.getResultCode() == RESULT_OK) {
						String filepath = "Img.jpg";
						// Same name that pickImageLauncher decodes: filesDir/<sessionId>Img.jpg.
						// sessionId was set by launchGallery just before the picker opened.
						File file = new File(CreateQuotes.this.getFilesDir(), sessionId + filepath);
						Intent data = result.getData();
						if (data != null) {
							Uri output = Uri.fromFile(file);
							int size = 200;
							CropImageIntentBuilder cropIntentBuilder = new CropImageIntentBuilder(size, size, output);
							cropIntentBuilder.setOutlineColor(0xFF03A9F4);
							Uri uri = data.getData();
							cropIntentBuilder.setSourceImage(uri);

							// The crop result comes back through pickImageLauncher, which reads
							// the file named by output above.
							pickImageLauncher.launch(cropIntentBuilder.getIntent(getApplicationContext()));
						}
					}
				}
			}
	);

	ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			new ActivityResultCallback<ActivityResult>() {
				@SuppressWarnings("deprecation")
				@Override
				public void onActivityResult(ActivityResult result) {
					// Runs after the cropper reports success: decodes the cropped file into
					// backgroundBitmap, so blur and the Cancel handlers work from this copy.
					if (result.getResultCode() == RESULT_OK) {
						String filepath = "Img.jpg";
						File file = new File(CreateQuotes.this.getFilesDir(), sessionId + filepath);
						backgroundBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						BitmapDrawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
						AppHelper.setLayoutDrawableBackground(backgroundImageLayout, drawable);
					}
				}
			}
	);

	/**
	 * File URI of the current camera capture target. onSaveInstanceState stores it and onCreate
	 * reads it back, so the camera callback can still find the file if the activity was recreated
	 * while the camera app was open.
	 */
	private Uri cameraImageUri;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cameraImageUri", cameraImageUri);
	}

	// ///////////////////////////////////////////////////////////////////
	// On Activity Camera result
	ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			new ActivityResultCallback<ActivityResult>() {
				@SuppressWarnings("deprecation")
				@Override
				public void onActivityResult(ActivityResult result) {
					// The camera wrote to the file path behind cameraImageUri, and the decode
					// reads that same path.
					if (result.getResultCode() == RESULT_OK) {
						String filepath = cameraImageUri.getPath();
						File file = new File(filepath);
						try {
							BitmapFactory.Options options = new BitmapFactory.Options();
							backgroundBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
							BitmapDrawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
							AppHelper.setLayoutDrawableBackground(backgroundImageLayout, drawable);
						}
						// Handles out of memory exception.
						catch (OutOfMemoryError outOfMemoryError) {
							BitmapFactory.Options options = new BitmapFactory.Options();
							// A second decode after running out of memory reads one pixel in 8
							// along each side, so a 4000 x 3000 photo comes back as 500 x 375, one
							// sixty-fourth of the pixels.
							options.inSampleSize = 8;
							backgroundBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
							BitmapDrawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
							AppHelper.setLayoutDrawableBackground(backgroundImageLayout, drawable);
						}
					}
				}
			}
	);

    /**
     * Each capture gets a new sessionId and a new temp file. From API 20 the camera app is handed
     * a FileProvider content URI for that file instead of the raw file URI; the provider authority
     * is the package name plus ProfileConstants.providerSuffix.
     */
    private void launchCamera(){
		sessionId = UUID.randomUUID().toString();
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraImageUri = Uri.fromFile(createTempImageFile(1));
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ?
						FileProvider.getUriForFile(CreateQuotes.this, getApplicationContext()
								.getPackageName() + ProfileConstants.providerSuffix,
								new File(cameraImageUri.getPath())) : cameraImageUri);

		// The result arrives in cameraLauncher, which decodes the file at cameraImageUri.
		cameraLauncher.launch(takePictureIntent);
	}

	ActivityResultLauncher<Intent> galleryLauncher =
			registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
				@SuppressWarnings("deprecation")
				@Override
				public void onActivityResult(ActivityResult result) {
					// Decodes from the path of imageUri; on OutOfMemoryError it decodes again at
					// one eighth per side, as the camera callback does.
					if (result.getResultCode() == RESULT_OK) {
						String filepath = imageUri.getPath();
						File file = new File(filepath);
						try {
							BitmapFactory.Options options = new BitmapFactory.Options();
							backgroundBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
							BitmapDrawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
							AppHelper.setLayoutDrawableBackground(backgroundImageLayout, drawable);
						}
						// Handles out of memory exception.
						catch (OutOfMemoryError outOfMemoryError) {
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inSampleSize = 8;
							backgroundBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
							BitmapDrawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
							AppHelper.setLayoutDrawableBackground(backgroundImageLayout, drawable);
						}
					}
				}
			});


	public boolean hasCameraPermission(Activity context) {
	int permissionCamera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
	return permissionCamera == PackageManager.PERMISSION_GRANTED;
	}

	public boolean hasStoragePermission(Activity context) {
	// Before Android 10 the share saves into Pictures only with write access.
	int permission = ContextCompat.checkSelfPermission(context, AppHelper.storagePermission());
	return permission == PackageManager.PERMISSION_GRANTED;
	}

    // Returns the distance between the pointer, used
    // for pinch zooming support
    int getPointerDistance(MotionEvent event) {
        // Both coordinate differences are cut to int before squaring; for example dx 30.7 and dy
        // 40.2 become 30 and 40, which gives 50.
        int x = (int) (event.getX(0) - event.getX(1));
        int y = (int) (event.getY(0) - event.getY(1));
        return (int) Math.sqrt(x * x + y * y);
    }

    /**
     * Fills the background color row with one 35 px oval per entry in the color array; tapping one
     * colors backgroundImageLayout right away and stores the color in backgroundColor for Done.
     */
    public void populateBackgroundColors() {
        try {
            // Emptied first so that reopening the panel does not add a second copy of every
            // swatch.
            backgroundColorSelection.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int[] colors = getResources().getIntArray(R.array.BackGround_color_array);
        for (int i = 0; i < colors.length; i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View lockLayout = inflater.inflate(R.layout.background_color_selection, null);
            final ImageView colorView = (ImageView) lockLayout.findViewById(R.id.uBackGroundColorImage);
            // The tag holds the array index, which the click handler uses to read the color from
            // the same colors array.
            colorView.setTag(i);
            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            drawable.setIntrinsicHeight(35);
            drawable.setIntrinsicWidth(35);
            drawable.setBounds(new Rect(0, 0, 35, 35));
            drawable.getPaint().setColor(colors[i]);
            AppHelper.setImageShapeBackground(colorView, drawable);

            // Add view
            backgroundColorSelection.addView(lockLayout);
            // Listener
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) colorView.getTag();
                    int color = colors[position];
                    backgroundColor = color;
                    backgroundImageLayout.setBackgroundColor(color);
                }
            });
        }
    }

    /**
     * Same construction as the background swatches, from the same color array, but a tap colors
     * the quote text and stores it in textColor for Done.
     */
    public void populateTextColors() {
        try {
            textColorSelection.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int[] colors = getResources().getIntArray(R.array.BackGround_color_array);
        for (int i = 0; i < colors.length; i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // currentItemView is overwritten on each pass and ends up holding the last item; the
            // click handlers use their own imageView, not this field.
            currentItemView = inflater.inflate(R.layout.text_color_selection, null);
            final ImageView imageView = (ImageView) currentItemView.findViewById(R.id.uTextColorImage);
            imageView.setTag(i);

            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            drawable.setIntrinsicHeight(35);
            drawable.setIntrinsicWidth(35);
            drawable.setBounds(new Rect(0, 0, 35, 35));
            drawable.getPaint().setColor(colors[i]);
            AppHelper.setImageShapeBackground(imageView, drawable);

            // Add view
            textColorSelection.addView(currentItemView);
            // Listener
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) imageView.getTag();
                    int color = colors[position];
                    textColor = color;
                    quoteEditText.setTextColor(color);
                }
            });
        }
    }

    /**
     * Opens the overlay slider; its listener sends each progress value to applyAlphaBackground on
     * blurLayout.
     */
    public void showOverlayPanel() {
        if(currentPanel != null) {
            AppHelper.slideOutLayout(CreateQuotes.this, currentPanel);
        }
        AppHelper.slideOutLayout(CreateQuotes.this, panelContainer);
        AppHelper.slideInLayout(CreateQuotes.this, overlaySeekbarLayout);
        currentPanel = overlaySeekbarLayout;
    }

    /**
     * The first press only warns and starts the 2000 ms window. A second press in that window
     * closes through the normal back path and then deletes the <app name>_temp folder that holds
     * camera captures.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            File directory = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    getResources().getString(R.string.app_name) + "_temp");
            try {
                AppHelper.deleteRecursively(directory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            backPressedOnce = true;
            Toast.makeText(CreateQuotes.this, "" + getResources().getString(R.string.press_back_agin), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

	/**
	 * Each request code comes from a call site: 600 from the camera button with storage already
	 * granted, 800 from the camera button without storage, 900 from the library button, and 700
	 * from share. A grant starts the matching action after a delay; a denial does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(
	int requestCode,
	String[] permissions,
	int[] grantResults
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			// Camera permission granted from the camera button
			case 600: {
				// Only the first requested permission is checked, which is CAMERA in the combined
				// request.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					new android.os.Handler().postDelayed(
							new Runnable() {
								public void run() {
									launchCamera();
								}
							}, 1000);
				}
				break;
			}

			// Handle other permission cases...
			case 900: {
        // For 900 the first entry is the storage read permission; on a grant the gallery opens
        // after 7000 ms.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            launchGallery();
                        }
                    }, 7000);
            }
        break;
       }
		// Share asked for storage only, so the first entry is the read permission; on a grant the
		// image is saved and returned after 1000 ms.
		case 700: {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // user allowed, proceed with saveAndShareImage() after 1 second
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                saveAndShareImage();
                            }
                        }, 1000); // 1 second delay
            }
            break;
        }
		// Comes from the camera button when storage was missing; the combined request puts CAMERA
		// first, so a CAMERA grant is enough to start the camera.
		case 800: {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                launchCamera();
                            }
                        }, 1000);
            }
            break;
        }
		}
	}

    /**
     * Return path from the alignment panel, used by both alignment Done and Cancel.
     */
    public void showTextStylePanelAfterAlign() {
        if(currentPanel != null) {
            AppHelper.slideOutLayout(CreateQuotes.this, currentPanel);
        }
        AppHelper.slideInLayout(CreateQuotes.this, textStyleExpand);
        AppHelper.slideInLayout(CreateQuotes.this, panelContainer);
        currentPanel = textStyleExpand;
    }

    /**
     * Opens the gradient panel and fills it with one oval swatch per entry of Gradient_array. Each
     * entry must load as a GradientDrawable, because the swatch and click code cast to it. The
     * TypedArray is kept in a field so the click handlers can still read resource ids after this
     * method returns.
     */
    public void populateGradients() {
        if (currentPanel != null) {
            AppHelper.slideOutLayout(CreateQuotes.this, currentPanel);
       }
        AppHelper.slideOutLayout(CreateQuotes.this, panelContainer);
        AppHelper.slideInLayout(CreateQuotes.this, gradientMain);
        currentPanel = gradientMain;
        gradientArray = getResources().obtainTypedArray(R.array.Gradient_array);

        try {
            gradientLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int index = 0; index < gradientArray.length(); index++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            currentItemView = inflater.inflate(R.layout.text_color_selection, null);
            final CircleImageView imageView = (CircleImageView) currentItemView.findViewById(R.id.uTextColorImage);
            imageView.setTag(index);
            // The -1 default is used when an entry has no resource id.
            imageView.setBackgroundResource(gradientArray.getResourceId(index, -1));

            // mutate gives this swatch its own drawable state, so making it an oval does not
            // change other drawables loaded from the same resource, such as the full-size
            // background.
            GradientDrawable gradientDrawable = (GradientDrawable) imageView.getBackground().mutate();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            AppHelper.setImageBackground(imageView, gradientDrawable);
            try {
            	gradientLayout.addView(currentItemView);
            } catch (Exception e) {
            	e.printStackTrace();
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) imageView.getTag();
                    // A tap loads the gradient resource as the layout background, makes it a
                    // rectangle and stores it in pendingGradient for Done.
                    backgroundImageLayout.setBackgroundResource(gradientArray.getResourceId(position, -1));
                    GradientDrawable gradientDrawable = (GradientDrawable) backgroundImageLayout.getBackground();
	                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    pendingGradient = gradientDrawable;
                    AppHelper.setLayoutGradientBackground(backgroundImageLayout, gradientDrawable);
                }
            });
        }
        // When the panel opens while the background is a gradient, this reshapes it to a
        // rectangle. A plain color or photo background fails the cast, and the catch absorbs that.
        try {
            if (backgroundImageLayout.getBackground() != null) {
                GradientDrawable gradientDrawable = (GradientDrawable) backgroundImageLayout.getBackground();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                AppHelper.setLayoutGradientBackground(backgroundImageLayout, gradientDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists every font, each name drawn in its own typeface. fontNames and fontFiles are parallel
     * arrays: entry i of one belongs to entry i of the other.
     */
    public void populateFonts() {
        AppHelper.slideOutLayout(CreateQuotes.this, textStyleExpand);
        AppHelper.slideOutLayout(CreateQuotes.this, panelContainer);
        AppHelper.slideInLayout(CreateQuotes.this, fontMainLayout);
        currentPanel = fontMainLayout;

        try {
            fontsLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        fontNames = getResources().getStringArray(R.array.fonts_names);
        fontFiles = getResources().getStringArray(R.array.fonts);

        for (int i = 0; i < fontNames.length; i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            currentItemView = inflater.inflate(R.layout.fonts, null);
            final TextView fontView = (TextView) currentItemView.findViewById(R.id.uFontsText);
            View seperatorLine = currentItemView.findViewById(R.id.uSepraterLine);

			// The divider under the last font is hidden, so only items that have a font below them
			// show one.
			if ((fontNames.length - 1) == i) {
				seperatorLine.setVisibility(View.GONE);
			} else {
				seperatorLine.setVisibility(View.VISIBLE);
			}

			fontView.setTag(i);
			String fontPath = "fonts/" + fontFiles[i];
			Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
			fontView.setTypeface(tf);
			fontView.setText(fontNames[i]);

            // Add view
            fontsLayout.addView(currentItemView);
            // Listener
            fontView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) fontView.getTag();
                    // A tap previews the font on the quote field and records the file name only;
                    // font Done makes it the saved choice.
                    pendingFontName = fontFiles[position];
                    String fontPath = "fonts/" + fontFiles[position];
                    Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
                    quoteEditText.setTypeface(tf);
                }
            });
        }
    }

    /**
     * Gives this pick a new sessionId, so the crop file named from it does not clash with an
     * earlier pick, then opens the picker; cropLauncher receives the result.
     */
    public void launchGallery(){

		sessionId = UUID.randomUUID().toString();
		Intent intent = ImagePickerIntents.createPickIntent(CreateQuotes.this);
		cropLauncher.launch(intent);
	}

    public void setRandomBackground() {
        Random random = new Random();
        // nextInt(28) + 3 gives an index from 3 to 30, so the array needs at least 31 colors. With
        // fewer, say 20, an index of 25 throws, and the catch falls back to bc_5.
        int randomNum = random.nextInt(28) + 3;
        try {
            int[] colors = getResources().getIntArray(R.array.BackGround_color_array);
            backgroundColor = colors[randomNum];
            backgroundImageLayout.setBackgroundColor(colors[randomNum]);
        } catch (Exception e) {
            e.printStackTrace();
            backgroundColor = getResources().getColor(R.color.bc_5);
            backgroundImageLayout.setBackgroundColor(getResources().getColor(R.color.bc_5));
        }
    }

    /**
     * The constant in requiredPermission picks the title and message. For storagePermissionRequest
     * the Ask button requests storage only; every other value requests camera plus storage.
     * requestCode is passed through unchanged, so the grant returns to the matching case in
     * onRequestPermissionsResult.
     */
    public void showPermissionDialog(final int requestCode, Context context, final int requiredPermission) {
        // Create a dialog box
        final AlertDialog.Builder builderExit = new AlertDialog.Builder(context);
        // If the user wants only Camera
        if (requiredPermission == cameraOnlyRequest) {
            builderExit.setTitle(getString(R.string.app_requried_permissi));
            builderExit.setMessage(getString(R.string.Camera_permiss));
        }
        // If the user wants Storage (Read) permission
        else if (requiredPermission == storagePermissionRequest) {
            builderExit.setTitle(getString(R.string.app_requried_permissi));
            builderExit.setMessage(getString(R.string.external_storage));
        }
        // If the user wants Storage (Read) + Camera permission
        else if (requiredPermission == cameraPermissionRequest) {
            builderExit.setTitle(getString(R.string.app_requried_permission));
            builderExit.setMessage(getString(R.string.get_external_storage) + "\n\n"
                    + getString(R.string.Camera_permission));
        }

        builderExit.setPositiveButton(getString(R.string.ask_permission), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Checks for permission
                if (requiredPermission == storagePermissionRequest) {
                    requestStoragePermission(requestCode);
                } else {
                    requestCameraAndStoragePermissions(requestCode);
                }
            }
        });
        builderExit.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builderExit.show();
    }


    /**
     * Finds views, builds the quote field in code, wires every panel button and slider, and
     * finally picks a random background color. The order counts: views must be found before the
     * init helpers that use them, and the panels' Done and Cancel buttons are looked up inside
     * included layouts that share the ids uDoneTextView and uCancelTextView.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target before any result callback can run, so a capture that
        // finishes after recreation still finds its file.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        setContentView(R.layout.home_screen);

	    // --- FIND REFERENCES FOR ALL VIEWS AND LAYOUTS ---
        {
	        panelContainer = (LinearLayout) findViewById(R.id.uLinerLayout);
	        textStyleExpand = (LinearLayout) findViewById(R.id.uTextStyleExpand);
	        seekBarLayout = (LinearLayout) findViewById(R.id.uSeekBarLayout);
	        effectExpand = (LinearLayout) findViewById(R.id.uEffectExpands);
			// Text Color and Background Color Selection
	        textColorSelection = (LinearLayout) findViewById(R.id.uTextColorSelection);
			mainTextColorSelection = (LinearLayout) findViewById(R.id.uMainTextColorSelection);
	        backgroundColorSelection = (LinearLayout) findViewById(R.id.uBackGroundColorSelection);
			mainBackgroundSelection = (LinearLayout) findViewById(R.id.uMainBackGroundSelection);
			alignmentLayout = (LinearLayout) findViewById(R.id.uAlignmentLayout);
	        blurSeekbarLayout = (LinearLayout) findViewById(R.id.uBlurSeekbarLayout);
			fontMainLayout = (LinearLayout) findViewById(R.id.uFontMainLayout);
			fontsLayout = (LinearLayout) findViewById(R.id.uFontsLayout);
			gradientMain = (LinearLayout) findViewById(R.id.uGradientMain);
			gradientLayout = (LinearLayout) findViewById(R.id.uGradientLayout);
	        overlaySeekbarLayout = (LinearLayout) findViewById(R.id.uOverLaySeekbarLayout);
	        backgroundExpand = (LinearLayout) findViewById(R.id.uBackGroundExpand);
			bitmapCreateLayout = (RelativeLayout) findViewById(R.id.uBitmapCreateLayout);
			rootLayout = (RelativeLayout) findViewById(R.id.uRootLayout);
	        blurLayout = (RelativeLayout) findViewById(R.id.uBlurBackGroundLayout);
	        backgroundImageLayout = (RelativeLayout) findViewById(R.id.uSetBitmapImage);
	        blurSeekBar = (SeekBar) findViewById(R.id.uSeekBarBlur);
	        textSizeSeekBar = (SeekBar) findViewById(R.id.uSeekBarTextSize);
	        overlaySeekBar = (SeekBar) findViewById(R.id.uSeekBarOverlay);
	        shareButton = (TextView) findViewById(R.id.uShare);
	        sizeButton = (TextView) findViewById(R.id.uSize);
			selectColorButton = (TextView) findViewById(R.id.uSelectColor);
	        effectButton = (TextView) findViewById(R.id.uEffect);
	        backgroundColorButton = (TextView) findViewById(R.id.uBackGroundColor);

			// --- EDIT TEXT CONFIGURATION FOR QUOTE INPUT ---
	        quoteEditText = new EditText(this);
	        quoteEditText.setBackgroundResource(android.R.color.transparent);
			quoteEditText.setTextColor(AppHelper.getColorOrWhite(this, R.color.white));
	        quoteEditText.setGravity(Gravity.CENTER);
	        quoteEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
	                InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	        quoteEditText.setFocusableInTouchMode(true);
	        quoteEditText.setFocusable(false);
	        quoteEditText.setTextIsSelectable(true);
	        quoteEditText.setHint("" + getResources().getString(R.string.tab_to_write_quote));
			quoteEditText.setHintTextColor(AppHelper.getColorOrWhite(this, R.color.gray));
	        quoteEditText.setMinWidth(100);
	        // outline
	        quoteEditText.setShadowLayer(1.0f,0,0, Color.BLACK);
	        // Keeps the typed quote when the activity is recreated.
	        quoteEditText.setFreezesText(true);
	        quoteEditText.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
			        quoteEditText.requestFocus();
					// The keyboard is only toggled here below Oreo
			        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				        imm.toggleSoftInputFromWindow(quoteEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
			        }
				}
	        });

	        TextView leftAlignmentButton = (TextView) findViewById(R.id.uAlignLeft);
	        TextView centerAlignmentButton = (TextView) findViewById(R.id.uAlignCenter);
	        TextView rightAlignmentButton = (TextView) findViewById(R.id.uAlignRight);

	        leftAlignmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					textAlignment = "left";
                    quoteEditText.setGravity(Gravity.LEFT);
                }
	        });
            centerAlignmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					textAlignment = "center";
                    quoteEditText.setGravity(Gravity.CENTER);
                }
            });
            rightAlignmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					textAlignment = "right";
                    quoteEditText.setGravity(Gravity.RIGHT);
                }
            });

	        selectColorButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
			        showTextColorPanel();
		        }
	        });

	        // Slide the panel container in
	        Animation animationDown = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
	        panelContainer.startAnimation(animationDown);
	        panelContainer.setVisibility(View.VISIBLE);

            // Screen size
            DisplayMetrics displaymetrics = new DisplayMetrics();
            // The screen size is stored in screenWidth and screenHeight, and nothing else in this
            // method reads it.
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            screenHeight = displaymetrics.heightPixels;
            screenWidth = displaymetrics.widthPixels;

            // Setting color to the cursor
	        try {
		        // Sets TextView's private mCursorDrawableRes field by reflection to give the field
		        // its cursor drawable; any failure is printed and the default cursor stays.
		        Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
		        cursorField.setAccessible(true);
		        cursorField.set(quoteEditText, R.drawable.cursor_color_drawable);
	        } catch (Exception e) {
		        e.printStackTrace();
	        }

            quoteEditText.setTextSize(textSize);
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/FredokaOne_Regular.ttf");
            quoteEditText.setTypeface(font);
            // Registers the activity's onTouch for dragging; it returns false, so the field still
            // handles its own taps and focus.
            quoteEditText.setOnTouchListener(this);
	        // Cursor Visibility On TextChange Listener
            quoteEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Once the quote is emptied, the cursor is shown again, the keyboard is asked
                    // for and the field takes focus, so the user can type at once.
                    if (quoteEditText.getText().length() == 0) {
                        quoteEditText.setCursorVisible(true);
                        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        mgr.showSoftInput(quoteEditText, InputMethodManager.SHOW_FORCED);
                        quoteEditText.requestFocus();
                    }
                }
            });

	        // The field's layout params become RelativeLayout params here, which the casts in
	        // onTouch depend on.
	        blurLayout.addView(quoteEditText);
            // Brings the text-size slider in line with the starting size of 25.
            textSizeSeekBar.setProgress(textSize);
	         // Initialize the tab buttons
	        initTabButtons();
            initImageSourceButtons();
			// initTabButtons also reads blurEffectButton, but only inside a click handler; by the
			// time of a click, the assignment further down in onCreate has run.
			initPanelListeners();

	        // Initialize panel button listeners
	        // ----------------------Text Color Panel ----------------------
	        TextView textColorDone = (TextView) findViewById(R.id.uTextColorInculde).findViewById(R.id.uDoneTextView);
	        textColorDone.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Confirms the previewed color; text color Cancel goes back to this value.
                    savedTextColor = textColor;
                    showTextStylePanelFromColor();
                }
            });

            TextView textColorCancel = (TextView) findViewById(R.id.uTextColorInculde).findViewById(R.id.uCancelTextView);
            textColorCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // With no confirmed color yet, Cancel applies colorPrimary, not the white the
                    // field started with.
                    if (savedTextColor == 0) {
						quoteEditText.setTextColor(AppHelper.getColorOrWhite(CreateQuotes.this, R.color.colorPrimary));
                    } else {
						quoteEditText.setTextColor(savedTextColor);
                    }
                    showTextStylePanelFromColor();
                }
            });
	        // ---------------------- Text Alignment Panel ----------------------
	        TextView alignDoneTextView = (TextView)findViewById(R.id.uAlineInculde).findViewById(R.id.uDoneTextView);
            alignDoneTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
	                // Copies the pending alignment into savedAlignment; the three-way check copies
	                // only the known values.
	                if(textAlignment.equalsIgnoreCase("left")){
		                savedAlignment = "left";
	                }else if(textAlignment.equalsIgnoreCase("center")){
		                savedAlignment = "center";
	                }else if(textAlignment.equalsIgnoreCase("right")){
		                savedAlignment = "right";
	                }
	                showTextStylePanelAfterAlign();
                }
            });
            TextView alignCancelTextView = (TextView)findViewById(R.id.uAlineInculde).findViewById(R.id.uCancelTextView);
            alignCancelTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Rebuilds the gravity from the confirmed value, so a previewed alignment is
                    // undone. textAlignment itself keeps the previewed value.
                    if (savedAlignment.equalsIgnoreCase("left")) {
	                    quoteEditText.setGravity(Gravity.LEFT);
                    } else if (savedAlignment.equalsIgnoreCase("center")) {
						quoteEditText.setGravity(Gravity.CENTER);
                    } else if (savedAlignment.equalsIgnoreCase("right")) {
						quoteEditText.setGravity(Gravity.RIGHT);
                    }
	                showTextStylePanelAfterAlign();
                }
            });

            // ---------------------- Text Size Adjustment Panel ----------------------
            TextView textSizeDoneButton = (TextView) findViewById(R.id.uSeekTextSizeInculde).findViewById(R.id.uDoneTextView);
            textSizeDoneButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Confirms the size last picked on the slider.
                    savedTextSize = textSize;
	                showTextStylePanelFromSize();
                }
            });
            TextView textSizeCancelButton = (TextView) findViewById(R.id.uSeekTextSizeInculde).findViewById(R.id.uCancelTextView);
            textSizeCancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // With no confirmed size, Cancel applies the current textSize, which is
                    // already the slider's value, so nothing changes; otherwise it goes back to
                    // the confirmed size.
                    if (savedTextSize == 0)
                        quoteEditText.setTextSize(textSize);
                    else
                        quoteEditText.setTextSize(savedTextSize);
	                showTextStylePanelFromSize();
                }
            });

            // -------------------- Background Style Panel --------------------
            TextView backgroundColorDoneButton = (TextView) findViewById(R.id.uBackGroundColorInculde).findViewById(R.id.uDoneTextView);
            backgroundColorDoneButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Setting parameters
                    backgroundType = "Color";
                    // Confirming a color drops any pending gradient and the photo, so a later
                    // Cancel restores the color rather than a photo.
                    savedBackgroundColor = backgroundColor;
                    pendingGradient = null;
                    backgroundBitmap = null;
					showBackgroundColorPanel();
                }
            });
            TextView backgroundColorCancelButton = (TextView) findViewById(R.id.uBackGroundColorInculde).findViewById(R.id.uCancelTextView);
            backgroundColorCancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
	                // Cancel restores in this order: a photo if one is kept, then the saved color
	                // or gradient by backgroundType, and stickyColor when no background was ever
	                // confirmed.
	                if (backgroundBitmap != null) {
		                BitmapDrawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
		                AppHelper.setLayoutDrawableBackground(backgroundImageLayout, drawable);
	                } else if (backgroundType.equalsIgnoreCase("Color")) {
		                if (savedBackgroundColor != 0) {
			                backgroundImageLayout.setBackgroundColor(savedBackgroundColor);
		                }
	                } else if (backgroundType.equalsIgnoreCase("Gradient")) {
		                if (savedGradient != null) {
			                AppHelper.setLayoutGradientBackground(backgroundImageLayout, savedGradient);
		                }
	                } else {
		                backgroundImageLayout.setBackgroundColor(AppHelper.getColorOrWhite(CreateQuotes.this, R.color.stickyColor));
                    }
	                showBackgroundColorPanel();
                }
            });
            // ---------------------- Overlay Panel Button ----------------------
            TextView overlayDoneButton = (TextView) findViewById(R.id.uOverlaySeekbarInculde).findViewById(R.id.uDoneTextView);
            overlayDoneButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
	                showEffectPanel();
                }
            });
            TextView overlayCancelButton = (TextView) findViewById(R.id.uOverlaySeekbarInculde).findViewById(R.id.uCancelTextView);
            overlayCancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
	                // Passes 0 to the same call the overlay slider makes with its progress.
	                AppHelper.applyAlphaBackground(0, blurLayout);
	                showEffectPanel();
                }
            });
            // ---------------------- Blur Panel Button ----------------------
            TextView blurDoneButton = (TextView) findViewById(R.id.uBlurSeekbarInculde).findViewById(R.id.uDoneTextView);
            blurDoneButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Clearing the bitmap keeps the blurred image shown but removes the source for
                    // later blur and Cancel, and hides the blur button the next time the effect
                    // tab is used.
                    backgroundBitmap = null;
	                showBlurPanel();
                }
            });
            TextView blurCancelButton = (TextView) findViewById(R.id.uBlurSeekbarInculde).findViewById(R.id.uCancelTextView);
            blurCancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
	                // Puts back the unblurred photo.
	                BitmapDrawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
	                AppHelper.setLayoutDrawableBackground(backgroundImageLayout, drawable);

					showBlurPanel();
                }
            });
            // --------------------- Gradients Panel Button -----------------------
            TextView gradientsDoneButton = (TextView) findViewById(R.id.uGradientIncludelayout).findViewById(R.id.uDoneTextView);
            gradientsDoneButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Setting parameters
                    backgroundType = "Gradient";
                    // Makes the gradient the confirmed background: color and photo are cleared,
                    // and savedGradient takes the pending gradient after the panel switch.
                    backgroundColor = 0;
                    backgroundBitmap = null;
                    showBackgroundPanel();
                    savedGradient = pendingGradient;
                }
            });
            TextView gradientsCancelButton = (TextView) findViewById(R.id.uGradientIncludelayout).findViewById(R.id.uCancelTextView);
            gradientsCancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
	                // Same restore order as background color Cancel.
	                if (backgroundBitmap != null) {
		                BitmapDrawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
		                AppHelper.setLayoutDrawableBackground(backgroundImageLayout, drawable);
	                } else if (backgroundType.equalsIgnoreCase("Color")) {
		                if (savedBackgroundColor != 0) {
			                backgroundImageLayout.setBackgroundColor(savedBackgroundColor);
		                }
	                } else if (backgroundType.equalsIgnoreCase("Gradient")) {
		                if (savedGradient != null) {
			                AppHelper.setLayoutGradientBackground(backgroundImageLayout, savedGradient);
		                }
	                } else {
		                backgroundImageLayout.setBackgroundColor(AppHelper.getColorOrWhite(CreateQuotes.this, R.color.stickyColor));
                    }
	                showBackgroundPanel();
                }
            });

            // ---------------------- Font Panel Button ---------------------
            TextView fontDoneButton = (TextView) findViewById(R.id.uFontIncludelayout).findViewById(R.id.uDoneTextView);
            fontDoneButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Confirms the font last tapped; font Cancel returns to it.
                    selectedFontName = pendingFontName;
					showTextStylePanelFromFont();
                }
            });
            TextView fontCancelButton = (TextView) findViewById(R.id.uFontIncludelayout).findViewById(R.id.uCancelTextView);
            fontCancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
	                Typeface font;
                    // With no confirmed font, Cancel loads Roboto-Regular, not the FredokaOne font
                    // set at start.
                    if (selectedFontName.equalsIgnoreCase("")) {
	                    font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
                    } else {
	                    font = Typeface.createFromAsset(getAssets(), "fonts/" + selectedFontName);
                    }
                    quoteEditText.setTypeface(font);
	                showTextStylePanelFromFont();
                }
            });
	        // ----------------- SHARE ------------------------------
	        // Save image on Bitmap Canvas with quotes
	        shareButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
			        // Get length of the quote
			        int len = quoteEditText.getText().length();
			        // An empty quote stops the share with a toast before any dialog opens.
			        if (len < 1) {
				        Toast.makeText(CreateQuotes.this, "" + getResources().getString(R.string.enter_quote), Toast.LENGTH_SHORT).show();
			        } else {
				        AlertDialog.Builder shareAlertBuilder = new AlertDialog.Builder(CreateQuotes.this);
				        shareAlertBuilder.setMessage("" + getResources().getString(R.string.shareit));
				        shareAlertBuilder.setIcon(R.drawable.ic_launcher);
				        shareAlertBuilder.setPositiveButton(getResources().getString(R.string.yes),
						        new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialog, int which) {
								        // The cursor is hidden before rendering so it does not
								        // appear in the saved image.
								        quoteEditText.setCursorVisible(false);
								        // With storage granted the image is saved at once;
								        // otherwise the dialog asks, and code 700 saves after a
								        // grant.
								        if (hasStoragePermission(CreateQuotes.this)) {
									        saveAndShareImage();
								        } else {
									        showPermissionDialog(700, CreateQuotes.this, storagePermissionRequest);
								        }
							        }
						        });
				        shareAlertBuilder.setNegativeButton("" + getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int which) {
						        dialog.cancel();
					        }
				        });
				        shareAlertBuilder.show();
			        }
		        }
	        });
			(findViewById(R.id.uGradient)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					populateGradients();
				}
			});
			(findViewById(R.id.uFont)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					populateFonts();
				}
			});

	        blurEffectButton = (TextView)findViewById(R.id.uBlurEffect);
	        blurEffectButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
			        showBlurEffectPanel();
		        }
	        });

	        backgroundBlurButton = (TextView)findViewById(R.id.uBackGroundBlur);
	        backgroundBlurButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
					showOverlayPanel();
		        }
	        });

	        // The blur slider runs from 0 to 25; applyBlur treats 0 as no blur and 25 as leave
	        // unchanged.
	        blurSeekBar.setMax(25);

	        // OnSeekBarChange listener for adjusting background blur effect
	        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		        // Holds the last progress so the blur is computed once, when the finger lifts, not
		        // on every step.
		        int progressBlur = 0;

		        @Override
		        public void onStopTrackingTouch(SeekBar seekBar) {
			        applyBlur(progressBlur);
		        }

		        @Override
		        public void onStartTrackingTouch(SeekBar seekBar) {
		        }

		        @Override
		        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			        progressBlur = progress;
		        }
	        });

	        // OnSeekBarChange listener for adjusting overlay background effect
	        overlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		        @Override
		        public void onStopTrackingTouch(SeekBar seekBar) {

		        }

		        @Override
		        public void onStartTrackingTouch(SeekBar seekBar) {
		        }

		        @Override
		        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			        // Overlay alpha follows the slider live on each change.
			        AppHelper.applyAlphaBackground(progress, blurLayout);
		        }
	        });

	        // OnSeekBarChange listener for adjusting text size
	        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		        int progressTextSize = 0;

		        @Override
		        public void onStopTrackingTouch(SeekBar seekBar) {
			        // Sets the slider to the progress it already shows when the finger lifts.
			        textSizeSeekBar.setProgress(progressTextSize);
		        }

		        @Override
		        public void onStartTrackingTouch(SeekBar seekBar) {

		        }

		        @Override
		        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			        progressTextSize = progress;
			        // The slider value is both the stored size and the size applied to the field,
			        // so the text grows and shrinks as the thumb moves.
			        textSize = progressTextSize;
			        quoteEditText.setTextSize(progressTextSize);
                }
            });
            // Runs after the views are found, because it sets the background of
            // backgroundImageLayout.
            setRandomBackground();
        }
    }
    /**
     * Each tab hides its menu when visible; otherwise it hides the current panel, shows its own
     * menu and makes that menu current.
     */
    void initTabButtons(){

    backgroundButton = (TextView) findViewById(R.id.uBackGround);
    backgroundButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
	        if (backgroundExpand.getVisibility() == View.VISIBLE) {
	            AppHelper.slideOutLayout(CreateQuotes.this, backgroundExpand);
            }
            else {
                if(currentPanel != null){
                    AppHelper.slideOutLayout(CreateQuotes.this, currentPanel);
                }
	            AppHelper.slideInLayout(CreateQuotes.this, backgroundExpand);
                currentPanel = backgroundExpand;
            }
        }
    });

        textStyleButton = (TextView) findViewById(R.id.uTextStyle);
        textStyleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (textStyleExpand.getVisibility() == View.VISIBLE) {
                    AppHelper.slideOutLayout(CreateQuotes.this, textStyleExpand);
                } else {
                    if(currentPanel != null){
                        AppHelper.slideOutLayout(CreateQuotes.this, currentPanel);
                    }
                    AppHelper.slideInLayout(CreateQuotes.this, textStyleExpand);
                    currentPanel = textStyleExpand;
                }
            }
        });


        effectButton = (TextView) findViewById(R.id.uEffect);
        effectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (effectExpand.getVisibility() == View.VISIBLE) {
                    AppHelper.slideOutLayout(CreateQuotes.this, effectExpand);
                } else {
                    if(currentPanel != null){
                        AppHelper.slideOutLayout(CreateQuotes.this, currentPanel);
                    }
                    AppHelper.slideInLayout(CreateQuotes.this, effectExpand);
                    currentPanel = effectExpand;
                }
				// Blur is offered only while an unblurred photo is kept in backgroundBitmap.
				blurEffectButton.setVisibility(backgroundBitmap != null ? View.VISIBLE : View.GONE);
            }
        });
    }

    void initImageSourceButtons(){

    libraryButton = (TextView)findViewById(R.id.uLibrary);
    libraryButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

                // The gallery opens at once when storage is granted; otherwise code 900 opens it
                // after a grant.
                if (hasStoragePermission(CreateQuotes.this)) {
	                launchGallery();
                } else{
                        showPermissionDialog(900,CreateQuotes.this,storagePermissionRequest);
                    }
        }
    });

        cameraButton = (TextView)findViewById(R.id.uCamera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage is checked before the camera. Missing storage asks for both under 800,
                // missing camera alone uses the camera message under 600, and with both granted
                // the camera opens.
                if (!hasStoragePermission(CreateQuotes.this)) {
                    showPermissionDialog(800,CreateQuotes.this,cameraPermissionRequest);
                }else if (hasCameraPermission(CreateQuotes.this)) {
	                launchCamera();
                } else {
	                showPermissionDialog(600,CreateQuotes.this,cameraOnlyRequest);
                    }

            }
        });
    }

    /**
     * The container is hidden only when a panel is current; the blur slider then becomes the
     * current panel.
     */
    public void showBlurEffectPanel() {
        if (currentPanel != null) {
            AppHelper.slideOutLayout(CreateQuotes.this, currentPanel);
	        AppHelper.slideOutLayout(CreateQuotes.this, panelContainer);
        }
	    AppHelper.slideInLayout(CreateQuotes.this, blurSeekbarLayout);
        currentPanel = blurSeekbarLayout;
    }
	// Apply blur to background image
	public void applyBlur(int blurProgress){

		// Without a photo, blur only shows a toast, so blurring a color or gradient background has
		// no effect.
		if(backgroundBitmap==null){
			Toast.makeText(this, "" + getResources().getString(R.string.select_background_image), Toast.LENGTH_SHORT).show();
			return;
		}
		// Values 1 to 24 blur the kept bitmap, 0 restores the original, and 25 matches neither
		// branch, so the background stays as it is.
		if (blurProgress < 25 && blurProgress != 0) {
			Bitmap blurBitmap = AppHelper.blurBitmap(this, backgroundBitmap, 0.4f, blurProgress);
			BitmapDrawable drawable = new BitmapDrawable(getResources(), blurBitmap);
			AppHelper.setLayoutDrawableBackground(backgroundImageLayout, drawable);
		}
		if(blurProgress == 0){
			BitmapDrawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
			AppHelper.setLayoutDrawableBackground(backgroundImageLayout, drawable);
		}
	}

	/**
	 * Distance from the touch point to the field's top-left margins, recorded on finger down so
	 * that dragging keeps that same distance.
	 */
	private int touchOffsetX;
	private int touchOffsetY;

	/**
	 * Moves the quote field by rewriting its left and top margins inside blurLayout.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int X = (int) event.getRawX();
		int Y = (int) event.getRawY();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
				// Example: a touch at raw x 300, y 500 on a field with margins 50 and 100 stores
				// offsets 250 and 400.
				touchOffsetX = X - params.leftMargin;
				touchOffsetY = Y - params.topMargin;
				break;

			case MotionEvent.ACTION_MOVE:
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
				// Continuing that example, a move to 320 and 560 sets the margins to 70 and 160.
				// Right and bottom margins are zeroed so they do not squeeze the field.
				layoutParams.leftMargin = X - touchOffsetX;
				layoutParams.topMargin = Y - touchOffsetY;
				layoutParams.rightMargin = 0;
				layoutParams.bottomMargin = 0;
                v.setLayoutParams(layoutParams);
                break;
        }
        rootLayout.invalidate();
        // Returning false lets the EditText still handle the touch itself, for focus, cursor and
        // click.
        return false;
    }


    /**
     * Scales the quote text when exactly two pointers touch the activity; events with one or three
     * pointers are taken without effect.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handle touch events here...
        if (event.getPointerCount() == 2) {
            // Handle multi touch
            int action = event.getAction();
            int pureAction = action & MotionEvent.ACTION_MASK;
            // The second finger landing records the start distance and the current scale for the
            // moves that follow.
            if (pureAction == MotionEvent.ACTION_POINTER_DOWN) {
                pinchStartDistance = getPointerDistance(event);
                pinchStartScale = textScale;
            } else {
                // Each 200 px of change doubles or halves the scale. Example: a start distance of
                // 100, now 300, gives 1.0, then 2 to the power 1 is 2, so a start scale of 1.0
                // becomes 2.0.
                float scale = (getPointerDistance(event) - pinchStartDistance) / 200f;
                scale = (float) Math.pow(2.0, scale);
                // The scale is held between 0.1 and 1024; the text size is 13 plus the scale, so
                // 2.0 gives 15.
                textScale = Math.min(1024.0f, Math.max(0.1f, pinchStartScale * scale));
                quoteEditText.setTextSize(13 + textScale);
                currentTextSize = 13 + (int) textScale;
                // When the value changes, setProgress calls the text-size slider listener, which
                // stores it in textSize and sets the text size again as the whole number, 15 here.
                textSizeSeekBar.setProgress(currentTextSize);
            }
        }
        // Returning true takes every touch event that reaches the activity.
        return true;
    }
}
