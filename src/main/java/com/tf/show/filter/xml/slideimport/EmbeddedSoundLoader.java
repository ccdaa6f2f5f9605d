package com.tf.show.filter.xml.slideimport;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextHelper;
import com.tf.common.openxml.types.PackagePartUri;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.media.MediaData;
import com.tf.show.doc.media.Sounds;

import java.io.IOException;
import java.io.InputStream;

/**
* Loads and registers an embedded sound to the ShowDoc.
*/
public final class EmbeddedSoundLoader {
	/**
	 * loads and registers an embedded sound.
	 * 
	 * @param importer The PptxShowImporter.
	 * @return A new sound ID if the registering succeeded, <code>null</code> otherwise.
	 */
	public static Integer registerEmbeddedSound(PptxShowImporter importer, CTEmbeddedWAVAudioFile embeddedAudio) {
		// Stays null when reading or registering fails.
		Integer ret = null;
		byte[] audio = readEmbeddedAudio(importer, embeddedAudio);
		if (audio != null) {
			MediaData data = new MediaData();
			data.name = embeddedAudio.getSoundName();
			try {
				// A failed setData is only logged and registration still goes ahead.
				data.setData(ContextHelper.getContext(importer.getShowDoc()), audio);
			} catch (IOException e) {
				TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
			}
			
			Boolean parsedAsBuiltInSound = embeddedAudio.getRecognizedBuiltInSound();
			// Checked against null first so a missing flag does not throw on unboxing.
			if (parsedAsBuiltInSound != null && parsedAsBuiltInSound) {
				data.builtInId = Sounds.getId(embeddedAudio.getSoundName());
			}
			// Standalone is set when the name is not a known sound or when a built-in id was
			// found.
			if (Sounds.find(data.name) == null || data.builtInId != null) {
				data.standalone = true;
			}
			
			ret = importer.getShowDoc().mediaStore.register(data);
			if (ret != null) {
				// The registered id is copied back onto the media data.
				data.id = ret;
			
			} else {
				TFLog.debug(TFLog.Category.FILTER, "Cannot register a sound object('" + data.name + "').");
			}
		}
		
		return ret;
	}
	
	/**
	 * Reads a embedded sound from the pptx package.
	 * 
	 * @param importer PptxShowImporter
	 * @param embeddedSound  CTEmbeddedWAVAudioFile held in ppt/slides/slide1.xml (for example).
	 * @return A byte array of the embedded sound.  null if an error has occured. 
	 */
	private static byte[] readEmbeddedAudio(PptxShowImporter importer, CTEmbeddedWAVAudioFile embeddedSound) {
		InputStream in = null;
		// The relationship id resolves relative to the part currently being parsed.
		STRelationshipId rid = embeddedSound.getTargetAudioRelationshipID();
		PptxHandler pptxHandler = importer.getHandler();
		PackagePartUri uri = pptxHandler.getCurrentPart();
		try {
			in = pptxHandler.getPackageReader().getInputStream(uri, rid.value, RelConstants.audioRel, null);
			// Reads to the end: one read of a compressed part may give only a part of it.
			return in.readAllBytes();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
			return null;
		} finally {
			// Closes the stream on every path; close failures are only logged.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
				}
			}
		}
	}
}
