// Stands in for the GCloud voice SDK's engine (the program only names the type).
package com.tencent.gcloud.voice;

public class GcloudVoiceEngine {
}
