// Stands in for the GCloud voice SDK's notify interface.
package com.tencent.gcloud.voice;

public interface IGcloudVoiceNotify {

	void onSendFileComplete(String filePath, String fileID, int errorCode);

	void onDownFileComplete(String filePath, String fileID, int errorCode);

	void onJoinRoomComplete(int errorCode);

	void onMemberVoice(int[] members, int count);
}
