package com.tf.show.filter.binary.animation;

import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLTimeNodeParallel;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.STTLTimeNodeRestartType;
import com.tf.show.doc.anim.STTLTimeNodeType;

/**
 * The timing of a slide without PPT10 animations: the timing root alone (a par whose cTn is
 * tmRoot, indefinite, restart never), as PowerPoint writes it for such a slide.
 */
final class DefaultSlideTiming {

    /**
     * Set only by the constructor; the element nests as timing > tnLst > par > cTn.
     */
    final SlideTiming timing = new SlideTiming();

    DefaultSlideTiming(Slide slide) {
        CTTLCommonTimeNodeData root = new CTTLCommonTimeNodeData("cTn");
        root.setDuration(AnimTime.INDEFINITE);
        root.setRestart(STTLTimeNodeRestartType.NEVER);
        root.setNodeType(STTLTimeNodeType.TIMING_ROOT);
        CTTLTimeNodeParallel par = new CTTLTimeNodeParallel("par");
        par.appendChildNode(root);
        CTTimeNodeList tnLst = new CTTimeNodeList("tnLst");
        tnLst.add(par);
        // The tree is built inside out (cTn into par, par into tnLst, tnLst under timing), the
        // nesting the timing element is written with.
        timing.element = new CTSlideTiming("timing");
        timing.element.appendChildNode(tnLst);
    }
}
