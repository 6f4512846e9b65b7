/*
 * Lets the user capture or pick a picture, video or audio clip, or write text, and passes the
 * resulting local file path to a MessageDialog with a kind number (1 picture, 2 video, 3 audio, 0
 * text). Each media button opens a two-item popup, and the chosen item sets mediaType before
 * handing an intent to a(...) with a request code. The result handler reads mediaType, not the
 * request code, to decide how to turn the returned data into a file path, so the two must stay in
 * step. mediaPath is shared state, written by the result handler and by the record dialog's
 * dismiss listener. Storage and record-audio permissions are requested when the view is created
 * (code 30) and again before recording (code 29), and the permission handler reacts to both codes.
 */
package com.prinetix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.ax;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SendUploadFragment extends android.support.v4.a.h {
    Button btnPicture, btnVideo, btnAudio, btnText;

    /**
     * Which action the user last chose: 0 camera photo, 1 camera video, 2 recording, 3 picked
     * image, 4 picked video, 5 picked audio, and -1 until a menu item is chosen.
     */
    int mediaType = -1;

    /**
     * Path of the last produced media file; it stays empty until a result or recording arrives and
     * becomes null when saving or copying fails.
     */
    public String mediaPath = "";

    /**
     * Opens the recorder and treats a dialog resultCode of 0 as a finished recording: its filePath
     * becomes mediaPath and is shown with kind 3. Any other result code leaves mediaPath unchanged
     * and shows nothing.
     */
    public void showRecordDialog() {
        final AudioRecordDialog dialog = new AudioRecordDialog(d());
        // The listener is attached before show, so it sees the dismissal however the dialog is
        // closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialog.resultCode == 0) {
                    mediaPath = dialog.filePath;
                    new MessageDialog(d(), mediaPath + "", 3).show();

                }
            }
        });
        dialog.show();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload, container, false);
        btnPicture = (Button) view.findViewById(R.id.fragment_upload_btnPictore);
        btnVideo = (Button) view.findViewById(R.id.fragment_upload_btnVideo);
        btnAudio = (Button) view.findViewById(R.id.fragment_upload_btnSund);
        btnText = (Button) view.findViewById(R.id.fragment_upload_btnText);

        // Only the storage permission is checked, but both storage and record audio are requested
        // under code 30; before API 23 these permissions are granted at install time, so nothing
        // is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (d().checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                a(new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, 30);
            } else {
                Log.d("Home", "Already granted access");
            }
        }

        btnPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both items use Menu.NONE as their id, so the order values 1 and 2 are what tell
                // them apart in the listener.
                ax popup = new ax(d(), v);
                popup.a().add(Menu.NONE, Menu.NONE, 1, e().getString(R.string.take_picture));
                popup.a().add(Menu.NONE, Menu.NONE, 2, e().getString(R.string.choose_picture));
                popup.a(new ax.b_2() {
                    @Override
                    public boolean a(MenuItem item) {
                        // Order 1 takes a photo (mediaType 0, request code 1); order 2 picks an
                        // existing image (mediaType 3, request code 1).
                        if (item.getOrder() == 1) {
                            mediaType = 0;
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            SendUploadFragment.this.a(intent, 1);
                        }
                        if (item.getOrder() == 2) {
                            mediaType = 3;
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            SendUploadFragment.this.a(Intent.createChooser(intent, "Choose image File"), 1);
                        }
                        return true;
                    }
                });
                popup.c();
            }
        });
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ax popup = new ax(d(), v);
                popup.a().add(Menu.NONE, Menu.NONE, 1, e().getString(R.string.video));
                popup.a().add(Menu.NONE, Menu.NONE, 2, e().getString(R.string.choose_video));

                popup.a(new ax.b_2() {
                    @Override
                    public boolean a(MenuItem item) {
                        // Order 1 records a video (mediaType 1, request code 1); order 2 picks any
                        // video content (mediaType 4, request code 4). The result handler branches
                        // on mediaType, so both reach the right branch whatever request code is
                        // used.
                        if (item.getOrder() == 1) {
                            mediaType = 1;
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            SendUploadFragment.this.a(intent, 1);
                        }
                        if (item.getOrder() == 2) {
                            mediaType = 4;
                            Intent intent = new Intent();
                            intent.setType("video/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            SendUploadFragment.this.a(Intent.createChooser(intent, "Choose Sound File"), mediaType);
                        }
                        return true;
                    }
                });
                popup.c();
            }
        });
        btnAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ax popup = new ax(d(), v);
                popup.a().add(Menu.NONE, Menu.NONE, 1, e().getString(R.string.audio));
                popup.a().add(Menu.NONE, Menu.NONE, 2, e().getString(R.string.choose_audio));

                popup.a(new ax.b_2() {
                    @Override
                    public boolean a(MenuItem item) {
                        // The recording path comes through showRecordDialog, not through an intent
                        // result. On API 23 and later without storage permission, both permissions
                        // are requested with code 29, whose handler opens the recorder once
                        // storage is granted.
                        if (item.getOrder() == 1) {
                            mediaType = 2;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (d().checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    SendUploadFragment.this.a(new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, 29);
                                } else {
                                    Log.d("Home", "Already granted access");
                                    showRecordDialog();
                                }
                            } else {
                                showRecordDialog();
                            }
                        }
                        if (item.getOrder() == 2) {
                            // Picked audio uses mediaType 5 with request code 6.
                            mediaType = 5;
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.setType("audio/*");
                            SendUploadFragment.this.a(Intent.createChooser(intent, "Choose Sound File"), 6);
                        }
                        return true;
                    }
                });
                popup.c();
            }
        });
        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text uploads carry no file, so the dialog gets an empty path and kind 0.
                new MessageDialog(d(), "", 0).show();
            }
        });
        return view;
    }


    /**
     * Streams inputStream into the file at destinationPath in 1024-byte chunks and returns that
     * File, or null on any IOException. It closes both streams in the finally block, so callers
     * hand over the input stream and must not reuse it.
     */
    public File copyToFile(InputStream inputStream,
                           String destinationPath) {

        File destinationFile;

        try {
            destinationFile = new File(destinationPath);
            destinationFile.setWritable(true, false);
            OutputStream out = new FileOutputStream(destinationFile);
            try {
                byte[] buf = new byte[1024];
                int len;


                // read returns -1 at end of stream, which ends the loop; a 0-byte read also ends
                // it.
                while ((len = inputStream.read(buf)) > 0) {


                    out.write(buf, 0, len);

                }
            } finally {
                out.close();

                inputStream.close();
            }

        } catch (IOException e) {

            // Callers test for null and stop without changing mediaPath or showing a dialog.
            destinationFile = null;

            System.out.println("error in creating a file");

            e.printStackTrace();

        }

        return destinationFile;

    }


    /**
     * Writes the bitmap as a PNG (the quality value is ignored for this lossless format) to one
     * fixed name under the files directory, so each camera photo overwrites the last. It returns
     * the path, or null on any exception; the finally block closes the stream even after the early
     * return.
     */
    public String saveBitmap(Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            String accessUrl = c().getFilesDir().getPath()+"image.png";
            out = new FileOutputStream(accessUrl);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            return accessUrl;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {


            if (mediaType == 0) {
                // A capture intent given no output location returns only a small bitmap in the
                // "data" extra; it is saved via saveBitmap and shown as kind 1.
                Bitmap cameraBitmap = (Bitmap) data.getExtras().get("data");
                 mediaPath = saveBitmap(cameraBitmap);

                new MessageDialog(d(), mediaPath + "", 1).show();
            }

            if (mediaType == 1) {


                // The captured video's URI is copied to tmp.mp4 in the files directory so the
                // dialog gets a plain file path; if opening or copying fails, the method returns
                // before mediaPath or the dialog is touched.
                Uri videoUri = data.getData();

                String accessUrl = c().getFilesDir().getPath()+"tmp.mp4";

                try {
                    InputStream in = d().getContentResolver().openInputStream(videoUri);
                    if (copyToFile(in, accessUrl) == null)
                        return;

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }

                mediaPath = accessUrl;
                new MessageDialog(d(), mediaPath + "", 2).show();


            }

            if (mediaType == 2) {

            }

            if (mediaType == 3 || mediaType == 4 || mediaType == 5) {

                // The DATA column is queried for image, video and audio picks alike. columnIndex
                // becomes -1 when the cursor is null, has no rows or lacks the column, which makes
                // mediaPath null. For example, a provider that returns no rows fails moveToFirst,
                // giving -1, null, and then the copy below.
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = d().getContentResolver().query(selectedImageUri, projection, null, null, null);
                int columnIndex = cursor != null && cursor.moveToFirst() ? cursor.getColumnIndex(projection[0]) : -1;
                mediaPath = columnIndex != -1 ? cursor.getString(columnIndex) : null;
                if (cursor != null)
                    cursor.close();
                // a documents or cloud provider gives no file path: its content is copied, as a taken video is
                if (mediaPath == null) {
                    try {
                        // The copy is named "picked" plus mediaType (picked4 for a video), so each
                        // kind keeps one file, which the next pick of the same kind replaces.
                        File copy = copyToFile(d().getContentResolver().openInputStream(selectedImageUri), c().getFilesDir().getPath() + "/picked" + mediaType);
                        if (copy == null)
                            return;
                        mediaPath = copy.getPath();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                }

                // mediaType is mapped to the dialog kind: 4 to 2 (video), 3 to 1 (picture), 5 to 3
                // (audio).
                if (mediaType == 4)
                    new MessageDialog(d(), mediaPath + "", 2).show();

                if (mediaType == 3)
                    new MessageDialog(d(), mediaPath + "", 1).show();

                if (mediaType == 5)
                    new MessageDialog(d(), mediaPath + "", 3).show();

            }
        }
    }


    @Override
    public void a(int requestCode, String permissions[], int[] grantResults) {
        // an interrupted request delivers no results: it neither grants nor refuses
        if (grantResults.length < 2)
            return;
        switch (requestCode) {
            // Code 29 comes from the audio menu; result 0 is storage. A grant opens the recorder
            // at once, and a refusal shows a toast and calls finish on d().
            case 29: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Home", "Permission Granted");
                    showRecordDialog();

                } else {
                    Log.d("Home", "Permission Failed");
                    Toast.makeText(d()
                            .getBaseContext(), "You must allow permission record audio to your mobile device.", Toast.LENGTH_SHORT).show();
                    d().finish();
                }
                break;
            }

            // Code 30 comes from view creation and has only the second-permission check below; any
            // other code returns without action.
            case 30:
                break;

            default:
                return;
        }

        // both request codes also check the second permission (record audio)
        if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Log.d("Home", "Permission Granted");

        } else {
            Log.d("Home", "Permission Failed");
            Toast.makeText(d()
                    .getBaseContext(), "You must allow permission record audio to your mobile device.", Toast.LENGTH_SHORT).show();
            d().finish();
        }

    }
}
