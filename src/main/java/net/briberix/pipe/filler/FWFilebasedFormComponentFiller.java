/*
 * Lists the files under a directory as form options, with the key taken as the directory path. The
 * option label is the file name and the option value is its absolute path. A regular expression
 * parameter, when set, keeps only matching names. The other generators return null.
 */
package net.briberix.pipe.filler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import net.briberix.core.service.IOHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.core.ui.jfreechart.ChartStyle;
import net.briberix.pipe.formcomponents.choice.FWFormOption;

import org.jdom2.Element;
import org.jfree.chart.JFreeChart;

public class FWFilebasedFormComponentFiller extends FWAbstractFormComponentFiller {

  @Override
  protected Vector<FWFormOption> generateFormOptions(String aKey) {
    /*
     * Generate all types of files located in a Package/Directory Depending on parameters the
     * directory structure is traversed (... & subdirs) the files are filtered (*.extension in a
     * regular expression way)
     */
    String tFilter = getStringParameter("formFiller.regexp");
    String tPackage = aKey;
    // Subdirectories are searched unless the parameter parses as false; true is the fallback.
    boolean tSubdirs = StringHelper.parseBoolean(getStringParameter("formFiller.subdirs"), true);

    Collection<File> tFiles = new ArrayList<>();
    // The returned collection is iterated, not tFiles, which is passed in to be filled.
    Collection<File> tFindResources = IOHelper.fillFileCollection(new File(tPackage), tFiles, tSubdirs);
    Vector<FWFormOption> tFormOptions = new Vector<>();
    for (File tFoundResource : tFindResources) {
      String tName = tFoundResource.getName();
      // String.matches must match the whole name: ".*\\.xml" accepts "a.xml", but "xml" alone does
      // not.
      if (tFilter == null || tName.matches(tFilter))
        tFormOptions.add(new FWFormOption(tName, tFoundResource.getAbsolutePath(), null, tName));
    }
    return tFormOptions;
  }

  @Override
  protected Object generateObject(String aKey) {
    return null;
  }

  @Override
  protected JFreeChart generateChart(String aKey, ChartStyle aChartStyle) {
    return null;
  }

  @Override
  protected List<Element> generateFieldList(String aKey) {
    return null;
  }

}
