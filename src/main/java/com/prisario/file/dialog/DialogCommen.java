package com.prisario.file.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.file.Ids;
import com.prisario.file.Layouts;
import com.prisario.file.Strings;
import com.prisario.file.manager.task.FileTask;
import com.prisario.file.manager.task.ThemeColors;
import com.prisario.file.util.StoragePermissionHelper;
import com.prisario.file.util.UriPermissionStore;

/**
 * Confirmation dialog for a file task: mode 0 asks for storage access, mode 1 offers to skip;
 * taskId selects the FileTask that is told the outcome.
 */
public class DialogCommen extends BaseDialogActivity {
	private TextView titleView;
	private TextView messageView;
	private TextView leftButton;
	private TextView rightButton;
	
	private int mode = 0;
	private int taskId = 0;

	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == Ids.dialogLeftButton ){
			if(this.mode == 0){
				FileTask task = FileTask.getTask(this.taskId);
				if(task!=null){
					task.onConfirm();
				}
			}else if(this.mode == 1){
				FileTask task = FileTask.getTask(this.taskId);
				if(task!=null){
					task.onCancel();
				}
			}
			
			finish();
		}else if(v.getId() == Ids.dialogRightButton ){
			if(this.mode == 0){
				StoragePermissionHelper.requestStorageAccess(this);
			}else if(this.mode == 1){
				FileTask task = FileTask.getTask(this.taskId);
				// The dialog stays open if the task is no longer registered.
				if(task!=null){
					task.onSkip();
					finish();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.dialogCommen);
		
		Intent intent = getIntent();
		if(intent != null){
			// Missing extras fall back to mode 0 and task 0.
			this.mode = intent.getIntExtra("mode", 0);
			this.taskId = intent.getIntExtra("taskId", 0);
		}
		
		this.titleView = (TextView)findViewById(Ids.dialogTitle);
		this.messageView = (TextView)findViewById(Ids.dialogMessage);
		this.leftButton = (TextView)findViewById(Ids.dialogLeftButton);
		this.rightButton = (TextView)findViewById(Ids.dialogRightButton);
		
		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		

		this.titleView.setTextColor(ThemeColors.titleColor);
		this.messageView.setTextColor(ThemeColors.messageColor);
		
		this.leftButton.setTextColor(ThemeColors.buttonColor);
		this.rightButton.setTextColor(ThemeColors.buttonColor);
		
		
		if(this.mode == 0){
			this.titleView.setText(this.getResources().getString(Strings.permissionTitle));
			this.messageView.setText(this.getResources().getString(Strings.permissionMessage));
			this.rightButton.setText(this.getResources().getString(Strings.permissionGrant));
		}else if(this.mode == 1){
			this.titleView.setText(this.getResources().getString(Strings.skipTitle));
			this.messageView.setText(this.getResources().getString(Strings.skipMessage));
			this.rightButton.setText(this.getResources().getString(Strings.skipButton));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request 110, the grant callback, is handled.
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
							// 53 is the length of the tree prefix above, so for
							// ".../tree/abc%3A/document/..." the saved key is "abc%3A".
							startIndex += 53;
							if(startIndex<=(path.length()-1)){
								int endIndex = path.indexOf("/document/");
								
								String permission = null;
								if(endIndex < 0){
									// Without a /document/ part, the key runs through the first
									// "%3A"; +3 keeps those three characters.
									endIndex = path.indexOf("%3A");
									permission = path.substring(startIndex,endIndex+3);
								}else{
									// A /document/ marker at or before the tree id ends handling
									// with no toast and leaves the dialog open.
									if(endIndex<=startIndex){
										return ;
									}
									permission = path.substring(startIndex,endIndex);
								}
								
								if(!TextUtils.isEmpty(permission)){
									UriPermissionStore.getInstance().save(permission);
									Log.e("jdoe_DialogCommen","------->>>保存授权映射URI："+permission);

									// A failed persist is only logged; the key stays saved and the
									// task is still confirmed.
									try {  
										 getApplicationContext().getContentResolver().takePersistableUriPermission(treeUri, (Intent.FLAG_GRANT_READ_URI_PERMISSION  
														| Intent.FLAG_GRANT_WRITE_URI_PERMISSION));  
									}catch (Exception e){ 
										e.printStackTrace();
									}  
									
									Toast.makeText(this, getResources().getString(Strings.permissionGranted), Toast.LENGTH_SHORT).show();
									
									FileTask task = FileTask.getTask(this.taskId);
									if(task != null){
										task.onConfirm();
										finish();
									}
								}else{
									Toast.makeText(this, getResources().getString(Strings.permissionFailed), Toast.LENGTH_SHORT).show();
								}
								
							}
						}
					}
				}
			}
		}
	}
}
