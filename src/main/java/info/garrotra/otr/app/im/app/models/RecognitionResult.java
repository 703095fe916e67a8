/*
 * Pairs recognized text with an int distance that defaults to 0. The fields are package-private,
 * so same-package code can bypass the accessors.
 */
package info.garrotra.otr.app.im.app.models;

public class RecognitionResult {

	String recognizedText;
	int distance;
	
	public String getRecognizedText() {
	
		return recognizedText;
	}
	public void setRecognizedText(String recognizedText) {
	
		this.recognizedText = recognizedText;
	}
	public int getDistance() {
	
		return distance;
	}
	public void setDistance(int distance) {
	
		this.distance = distance;
	}

	
}
