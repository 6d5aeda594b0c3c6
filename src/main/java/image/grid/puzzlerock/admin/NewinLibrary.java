/*
 * Admin screen for adding images to the library. The admin picks one or more images, and each is
 * compressed and Base64-encoded as soon as the picker returns, then kept in images. Submit sends
 * one upload request per image along with the entered page value. Picks accumulate until a submit
 * clears the list, so several picker rounds can go into one batch. The image view opens the
 * picker, and the submit button first checks for a page value and at least one image.
 */
package image.grid.puzzlerock.admin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewinLibrary extends BaseActivity {
    /**
     * Request code matched in onActivityResult.
     */
    private int PICK_FROM_FILE_DP = 2;
    private String postimage;
    private Bitmap PostPic;
    private Uri mImageCaptureUri;
    EditText page;
    /**
     * Encoded images waiting to upload. onActivityResult fills it and submit empties it.
     */
    ArrayList<String> images = new ArrayList<>();
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newin_library);


        page = findViewById(R.id.page);
        imageView = findViewById(R.id.image);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int len = page.getText().toString().trim().length();
                // The page must be non-blank after trimming. Its content is not checked to be a
                // number.
                if (len < 1) {
                    Toast.makeText(NewinLibrary.this, "Please enter page number", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (images.size() < 1) {
                    Toast.makeText(NewinLibrary.this, "Select image", Toast.LENGTH_SHORT).show();
                    return;
                }

                Toast.makeText(NewinLibrary.this, "Uploading...", Toast.LENGTH_SHORT).show();
                // Sends one request per image along with its index, so replies can be told apart.
                // Three images queue requests 0, 1 and 2.
                for (int i = 0; i < images.size(); i++) {
                    uploadimage(images.get(i), i);
                }

                // Clearing right after queueing works because each request has already captured
                // its own image string.
                images.clear();


            }
        });


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclickbtnsound(getApplicationContext());
                Intent intent = new Intent();
                intent.setType("image/*");
                // Allows several images to be picked. They come back as ClipData.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_FROM_FILE_DP);

            }
        });


    }


    private String convertdpToString(Bitmap uploadImageviewPic) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        uploadImageviewPic.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        byte[] bytedp = byteArrayOutputStream.toByteArray();
        String encodedimage = Base64.encodeToString(bytedp, Base64.DEFAULT);
        return encodedimage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns here and leaves images unchanged.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == PICK_FROM_FILE_DP) {
            if (resultCode == RESULT_OK) {

                // Images are collected from ClipData, or from the data URI of a single pick.
                if (data.getClipData() != null) {
                    int count = data.getClipData().getItemCount();
                    int currentItem = 0;
                    while (currentItem < count) {
                        // An image that fails to load is skipped with a stack trace, so the list
                        // can end up shorter than the selection.
                        Uri imageUri = data.getClipData().getItemAt(currentItem).getUri();

                        try {
                            String encoded = convertdpToString(MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri));
                            images.add(encoded);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        currentItem++;
                    }
                } else if (data.getData() != null) {

                    try {
                        images.add(convertdpToString(MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData())));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }

        }


    }


    private void uploadimage(final String image, final int i) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, uploadlibraryimage,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Appends the batch index to the reply. Replies may arrive in a different
                        // order than they were sent.
                        Toast.makeText(NewinLibrary.this, response + i, Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(NewinLibrary.this, "" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("postimage", image);
                // The page text is read from the field when Volley builds the request body, not
                // when uploadimage is called.
                map.put("page", page.getText().toString().trim());
                return map;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }


}
