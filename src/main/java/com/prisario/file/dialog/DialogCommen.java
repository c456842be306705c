/*
 * Full-screen confirmation for a waiting FileTask, driven by the mode and taskId read in onCreate
 * and used again by every handler. In modes 0 and 1 the left button resumes and releases the task.
 * The right button either requests storage access (mode 0) or only releases the task (mode 1). For
 * request code 110, onActivityResult takes the volume part of the granted tree URI, stores it in
 * DocumentUriPrefs, persists the grant and then releases the task.
 */
package com.prisario.file.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.file.storage.DocumentUriPrefs;
import app.file.task.FileTask;
import com.prisario.file.manager.task.ThemeColors;
import com.prisario.file.util.StoragePermissionHelper;

import video.player.hd.videoplayer.R;

/**
 * Confirmation dialog for a file task: mode 0 asks for storage access, mode 1 offers to skip;
 * taskId (or key_task_id) selects the FileTask that is told the outcome. The task's worker waits
 * until releaseAction wakes it; a cancel also stops the task (resume marks it cancelled).
 */
public class DialogCommen extends BaseDialogActivity {
	private TextView titleView;
	private TextView messageView;
	private TextView leftButton;
	private TextView rightButton;
	
	/**
	 * Modes 0 and 1 set the texts and actions; any other value keeps the layout's texts, and then
	 * the left button only finishes and the right one does nothing.
	 */
	private int mode = 0;
	/**
	 * Stays 0 when no id extra is given; if findTask finds nothing, the left button still finishes
	 * but the right button in mode 1 leaves the dialog open.
	 */
	private int taskId = 0;

	/**
	 * Back is ignored, so the dialog closes only through its buttons or a stored access grant.
	 */
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.dialog_left_button ){
			// Modes 0 and 1 act alike here, and the dialog finishes whether or not the task was
			// found.
			if(this.mode == 0){
				FileTask task = FileTask.findTask(this.taskId);
				if(task!=null){
					task.resume();
					task.releaseAction();
				}
			}else if(this.mode == 1){
				FileTask task = FileTask.findTask(this.taskId);
				if(task!=null){
					task.resume();
					task.releaseAction();
				}
			}
			
			finish();
		}else if(v.getId() == R.id.dialog_right_button ){
			if(this.mode == 0){
				// The dialog stays open, and the outcome arrives in onActivityResult.
				StoragePermissionHelper.requestStorageAccess(this);
			}else if(this.mode == 1){
				FileTask task = FileTask.findTask(this.taskId);
				if(task!=null){
					task.releaseAction();
					finish();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_commen);
		
		Intent intent = getIntent();
		if(intent != null){
			this.mode = intent.getIntExtra("mode", 0);
			// "taskId" wins over "key_task_id"; with neither extra present the id is 0.
			this.taskId = intent.getIntExtra("taskId", intent.getIntExtra("key_task_id", 0));
		}
		
		this.titleView = (TextView)findViewById(R.id.dialog_title);
		this.messageView = (TextView)findViewById(R.id.dialog_message);
		this.leftButton = (TextView)findViewById(R.id.dialog_left_button);
		this.rightButton = (TextView)findViewById(R.id.dialog_right_button);
		
		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		// The layout's OK and Cancel are the delete dialog's; this one answers with its left and right buttons.
		findViewById(R.id.dialog_button_ok).setVisibility(View.GONE);
		findViewById(R.id.dialog_button_cancel).setVisibility(View.GONE);
		

		this.titleView.setTextColor(ThemeColors.titleColor);
		this.messageView.setTextColor(ThemeColors.messageColor);
		
		this.leftButton.setTextColor(ThemeColors.buttonColor);
		this.rightButton.setTextColor(ThemeColors.buttonColor);
		
		
		if(this.mode == 0){
			this.titleView.setText(this.getResources().getString(R.string.file_permission_title));
			this.messageView.setText(this.getResources().getString(R.string.file_permission_message));
			this.rightButton.setText(this.getResources().getString(R.string.file_permission_grant));
		}else if(this.mode == 1){
			this.titleView.setText(this.getResources().getString(R.string.file_skip_title));
			this.messageView.setText(this.getResources().getString(R.string.file_skip_message));
			this.rightButton.setText(this.getResources().getString(R.string.file_skip_button));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == 110){//授权回调
			if(data != null){
				Uri treeUri = data.getData();
				if(treeUri!=null){
					String path = treeUri.toString();
					Log.e("jdoe_DialogCommen","------->>>授权回调映射URI："+path);
					//content://com.android.externalstorage.documents/tree/xxxx%3A/document/xxxx%3A
					if(path != null){
						int startIndex = path.indexOf("content://com.android.externalstorage.documents/tree/");
						if(startIndex >= 0){
							// 53 is the length of the prefix searched for, so startIndex now
							// points just past "tree/"; the next check needs at least one
							// character there.
							startIndex += 53;
							if(startIndex<=(path.length()-1)){
								int endIndex = path.indexOf("/document/");
								
								String permission = null;
								// Without "/document/" the segment runs up to and including the
								// first "%3A", so ".../tree/primary%3A" gives "primary%3A".
								if(endIndex < 0){
									endIndex = path.indexOf("%3A");
									permission = path.substring(startIndex,endIndex+3);
								}else{
									// With "/document/" the segment ends before it, so
									// ".../tree/primary%3A/document/primary%3AMovies" gives
									// "primary%3A"; if "/document/" is found no later than
									// startIndex, the method returns with no toast.
									if(endIndex<=startIndex){
										return ;
									}
									permission = path.substring(startIndex,endIndex);
								}
								
								if(!TextUtils.isEmpty(permission)){
									DocumentUriPrefs.getInstance().setDocumentUri(permission);
									Log.e("jdoe_DialogCommen","------->>>保存授权映射URI："+permission);

									// The grant is persisted so it is kept across restarts; a
									// failure is only printed, and the toast and the release still
									// follow.
									try {  
										 getApplicationContext().getContentResolver().takePersistableUriPermission(treeUri, (Intent.FLAG_GRANT_READ_URI_PERMISSION  
														| Intent.FLAG_GRANT_WRITE_URI_PERMISSION));  
									}catch (Exception e){ 
										e.printStackTrace();
									}  
									
									Toast.makeText(this, getResources().getString(R.string.file_permission_granted), Toast.LENGTH_SHORT).show();
									
									// The dialog finishes only when the task is found; otherwise
									// it stays open after the toast.
									FileTask task = FileTask.findTask(this.taskId);
									if(task != null){
										task.releaseAction();
										finish();
									}
								}else{
									// An empty segment shows the failure toast and leaves
									// releaseAction uncalled, so the task keeps waiting.
									Toast.makeText(this, getResources().getString(R.string.file_permission_failed), Toast.LENGTH_SHORT).show();
								}
								
							}
						}
					}
				}
			}
		}
	}
}
