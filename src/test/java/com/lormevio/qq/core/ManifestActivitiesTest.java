/*
 * Checks that the concrete Activity subclasses compiled under com/lormevio/qq are exactly the
 * activities the package manager reports for the app. It finds the class-output directory from the
 * location of App.class and walks it, loading each class file without initializing it. It then
 * compares the two sets of names both ways, so a single assertion lists each side's leftovers.
 */
package com.lormevio.qq.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

    @Test
    public void theManifestDeclaresExactlyTheActivityClasses() throws Exception {
        Path app = Paths.get(getClass().getClassLoader().getResource("com/lormevio/qq/core/App.class").toURI());
        // App.class lies five levels below the output root (com/lormevio/qq/core/App.class), so
        // five getParent calls reach the directory whose relative paths turn into class names.
        Path root = app.getParent().getParent().getParent().getParent().getParent();
        Set<String> undeclared = new TreeSet<>();
        for (Iterator<Path> files = Files.walk(root.resolve("com/lormevio/qq")).iterator(); files.hasNext(); ) {
            String name = root.relativize(files.next()).toString();
            if (name.endsWith(".class")) {
                // Passing false loads each class without running its static initializers; nested
                // classes keep their '$' names, which Class.forName accepts as they are.
                Class<?> c = Class.forName(name.replace(".class", "").replace('/', '.'), false,
                        getClass().getClassLoader());
                // Abstract activities are skipped because the manifest only needs classes that can
                // be started.
                if (Activity.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
                    undeclared.add(c.getName());
                }
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        Set<String> declared = new TreeSet<>();
        for (ActivityInfo activity : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            declared.add(activity.name);
        }
        // The copy is taken before either removal, so declared is trimmed by the original class
        // names rather than by the already trimmed set.
        Set<String> classes = new TreeSet<>(undeclared);
        undeclared.removeAll(declared);
        declared.removeAll(classes);
        // Comparing strings rather than asserting emptiness puts the offending class names into
        // the failure message.
        assertEquals("undeclared [], declared without a class []",
                "undeclared " + undeclared + ", declared without a class " + declared);
    }
}
