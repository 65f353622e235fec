/*
 * Keeps a positional list of word objects, each a Text or a ChainedEventsEntity, and pushes word
 * edits from a changed sentence into them. synchronize splits both sentences on whitespace and
 * acts only when they have the same word count and the list holds one object per word. It then
 * writes each differing word into the list entry at that word's index. getUpdatedObjects exposes
 * the live list to callers.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class GlossTextManager {

    /**
     * Index i holds the object for the i-th word; entries of other types are skipped during
     * updates.
     */
    private ArrayList<Object> obj = new ArrayList<Object>();

    public GlossTextManager(){}
    
    public String getStringText(final ArrayList<ChainedEventsEntity> events, final ArrayList<Text> text) {
        return "added text";
    }

    // Collapses each run of spaces into a single space.
    private String removeUnwantedCharacters(String input) {
        
        // Trimming first means the result never begins or ends with a space; only ' ' is
        // collapsed, so "  A   B " becomes "A B" while tabs are kept.
        input = input.trim();
        
        StringBuffer buffer = new StringBuffer();
        
        boolean skip = false;
        
        for(int i = 0; i < input.length(); i++){
            char c = input.charAt(i);
            if(c != ' '){
                buffer.append(c);
                skip = false;
            }else if(c == ' ' && !skip) {
                buffer.append(c);
                skip = true;
            }
        }
        
        String sts = buffer.toString();
        return sts;
    }

    public void synchronize(final String previousSentance, final String newSentence) {
        StringTokenizer previousSentanceWords = new StringTokenizer(previousSentance);
        StringTokenizer newSentenceWords = new StringTokenizer(newSentence);

        int numberOfWordsInSentence = previousSentanceWords.countTokens();
        int numberOfWordsInNewSentence = newSentenceWords.countTokens();

        // An empty previous sentence ends the call with the list unchanged.
        if (numberOfWordsInSentence == 0) {
            while (previousSentanceWords.hasMoreTokens()) {
                Text text = new Text(previousSentanceWords.nextToken(), -1, -1);
                obj.add(text);
            }
            return;
        }

        if (numberOfWordsInSentence == numberOfWordsInNewSentence) {
            // Without one list entry per word, positions cannot be matched, so nothing is updated.
            if (obj.size() == numberOfWordsInSentence) {
                int wordsCounter = 0;
                while (previousSentanceWords.hasMoreTokens()) {
                    String word0 = previousSentanceWords.nextToken();
                    String word1 = newSentenceWords.nextToken();
                    // The index advances for equal and changed words alike to stay aligned with
                    // obj; "A B C" to "A X C" sets entry 1 to "X".
                    if (word0.equals(word1)) {
                        wordsCounter++;
                    } else {
                        Object toUpdate = obj.get(wordsCounter);
                        if (toUpdate instanceof Text) {
                            Text txtObj = (Text) toUpdate;
                            txtObj.setText(word1);
                        } else if (toUpdate instanceof ChainedEventsEntity) {
                            ChainedEventsEntity entity = (ChainedEventsEntity) toUpdate;
                            ChainedEvent glossEvent = entity.getTextValue();
                            glossEvent.setText(word1);
                        }
                        wordsCounter++;
                    }
                }
            }
            return;
        }

        // A new sentence with more or fewer words returns with the list unchanged.
        if (numberOfWordsInSentence < numberOfWordsInNewSentence) {
            return;
        }
    }

    /**
     * The list itself is returned, not a copy, so caller changes reach the manager.
     */
    public ArrayList<Object> getUpdatedObjects() {
        return obj;
    }

    public ArrayList<Text> getTextObjects() {
        return new ArrayList<Text>();
    }
}
