package com.vmware.horizon.adapter.deployment;

import com.google.common.collect.Lists;
import com.vmware.horizon.adapter.model.InstalledAdapter;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.NullOutputStream;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.asm.AnnotationVisitor;
import org.springframework.asm.Attribute;
import org.springframework.asm.ClassReader;
import org.springframework.asm.ClassVisitor;
import org.springframework.asm.FieldVisitor;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;

/**
 * Reads a Jar file and pulls out what we need.  Goals are:
 * <ul>
 *    <li>Is a valid adapter?</li>
 *    <li>What is fully qualified name?</li>
 *    <li>What type of adapter is it?</li>
 *    <li>What annotation fields are in it and what are their values?</li>
 * </ul>
 *
 */
@SuppressWarnings("CheckReturnValue")
public class AdapterRipper {
    /** Class that an adapter implementation needs to extend, in internal (slash separated) form */
    private static final String IDP_ADAPTER_CLASS = "com/vmware/horizon/authAdapter/IdpAdapter";
    /** Null annotation visitor, used so we can 'chew up' annotations we do not care about */
    private static final AnnotationVisitor NULL_ANNOTATION_VISITOR = new NullAnnotationVisitor();
    private static final Logger logger = LoggerFactory.getLogger(AdapterRipper.class);

    /**
     * A missing file fails early with IOException. The stream is closed whether or not parsing
     * succeeds.
     */
    public List<InstalledAdapter> loadInfo(File jarFile) throws IOException {
        if (! jarFile.exists()) {
            throw new IOException("File not found");
        }

        FileInputStream fis = new FileInputStream(jarFile);
        try {
            return loadInfo(fis, jarFile.getAbsolutePath());
        } finally {
            IOUtils.closeQuietly(fis);
        }
    }

    /**
     * Loads info about the specific jar to be loaded.  From this info, only return the adapters which we might consider
     * loading into the system based upon whether a specific class is loaded or not.  During this process, a secure
     * unique hash of the jar is calculated.
     *
     * @param jarStream Jar bits in the form of a stream
     * @param jarFile Name for the file to be stored
     * @return Info about each of the adapters
     * @throws IOException If problems occur with reading the file
     */
    public List<InstalledAdapter> loadInfo(InputStream jarStream, String jarFile) throws IOException {
        // The caller keeps ownership of jarStream; this method does not close it.
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");

            // The digest stream sits under the zip reader, so every byte read while scanning
            // entries also updates the SHA-256 digest.
            DigestInputStream digestInputStream = new DigestInputStream(jarStream, messageDigest);
            ZipInputStream zipInputStream = new ZipInputStream(digestInputStream);
            Map<String, AdapterEntry> classEntries = loadEntries(zipInputStream);
            return calculateAdapters(classEntries, jarFile);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e); //If SHA-256 unsupported, java is broken.
        }
    }

    private Map<String, AdapterEntry> loadEntries(@Nonnull ZipInputStream jarStream) throws IOException {
        // Keyed by internal class name. If a jar holds two entries with the same class name, the
        // later one replaces the earlier.
        Map<String, AdapterEntry> entries = new HashMap<>(1000);
        AdapterVisitor adapterVisitor = new AdapterVisitor();

        try {
            ZipEntry currEntry;
            while ((currEntry = jarStream.getNextEntry()) != null) {
                // Per-entry digest stream; the resulting digest is not used
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                DigestInputStream digestInputStream = new DigestInputStream(jarStream, messageDigest);

                if (currEntry.getName().endsWith(".class")) {
                    // ClassReader reads to end of stream, and ZipInputStream reports end at the
                    // end of the current entry, so only this class file is consumed.
                    ClassReader classReader = new ClassReader(jarStream);
                    // The visitor is shared across entries. extractAdapterEntry resets its
                    // per-class fields before the next class is visited.
                    classReader.accept(adapterVisitor, ClassReader.SKIP_DEBUG);
                    AdapterEntry adapterEntry = adapterVisitor.extractAdapterEntry();
                    entries.put(adapterEntry.getFullyQualifiedName(), adapterEntry);
                } else {
                    // We do not process the resource or other Files; just drain the entry
                    IOUtils.copy(digestInputStream, NullOutputStream.NULL_OUTPUT_STREAM);
                }

                // Skips any unread remainder so that getNextEntry starts at the next entry's
                // header.
                jarStream.closeEntry();
            }

            return entries;
        } catch (NoSuchAlgorithmException nsa) {
            throw new RuntimeException(nsa); //If SHA-256 unsupported, java is broken.
        }
    }

    /**
     * We have all the info in the jar file.  Time to decide based upon that just what is really in the jar file.
     *
     * @param entries The entries in the jar file.
     * @return The info from the data that helps the system to perform the job it needs
     * to perform.
     */
    private List<InstalledAdapter> calculateAdapters(Map<String, AdapterEntry> entries, @Nonnull String jarFile) {
        ArrayList<InstalledAdapter> retVal = new ArrayList<>();

        // Only public, concrete, non-interface classes whose superclass chain reaches IdpAdapter
        // become adapters.
        for (AdapterEntry entry : entries.values()) {
            if (entry.isConstructable()) {
                InstalledAdapter adapter = adapterVersionClass(entry, entries);
                if (adapter != null) {
                    // Example: com/x/FooAdapter becomes com.x.FooAdapter, the form a class loader
                    // expects.
                    String classNameDotNotation = translateToDotNotation(entry.getFullyQualifiedName());
                    adapter.setClassName(classNameDotNotation);
                    if (StringUtils.isEmpty(adapter.getDisplayName())) {
                        String displayName = adapter.getClassName();
                        // Example: com.x.FooAdapter gives the display name FooAdapter. A name with
                        // no dot is used whole.
                        int lastIndex = displayName.lastIndexOf('.');
                        if (lastIndex >= 0 && lastIndex < displayName.length()) {
                            displayName = displayName.substring(lastIndex + 1);
                        }
                        adapter.setDisplayName(displayName);
                        adapter.setJarFile(jarFile);
                    }
                    retVal.add(adapter);
                }
            }
        }

        return retVal;
    }

    /**
     * Walks up the superclass chain through classes in this jar only. It returns null once the
     * chain leaves the jar or reaches java/lang/Object, so an adapter whose intermediate parent
     * lives in another jar is not found.
     */
    @Nullable
    private InstalledAdapter adapterVersionClass(AdapterEntry adapterEntry, Map<String, AdapterEntry> entries) {
        if (adapterEntry == null) {
            return null;
        }
        if (IDP_ADAPTER_CLASS.equals(adapterEntry.getParentClass())) {
            return new InstalledAdapter();
        } else if (adapterEntry.getParentClass() != null) {
            return adapterVersionClass(entries.get(adapterEntry.getParentClass()), entries);
        } else {
            return null;
        }
    }

    private static String translateToDotNotation(String name) {
        return name.replaceAll("/", ".");
    }


    /**
     * Collects name, parent, interfaces, access and annotation values for one class at a time.
     * Fields, methods and debug data are ignored.
     */
    private static class AdapterVisitor extends ClassVisitor {
        private final AdapterAnnotationVisitor adapterAnnotationVisitor = new AdapterAnnotationVisitor(this);
        private boolean constructable;
        private String fullyQualifiedName;
        private String parentName;
        private List<String> implementedInterfaces;
        private List<AnnotationValue> annotationValues;

        public AdapterVisitor() {
            super(Opcodes.ASM9);
        }

        /**
         * Hands over the collected data and clears the per-class fields. Without the reset, a
         * parent, interface list or annotation values from the previous class would carry over to
         * a class that has none.
         */
        public AdapterEntry extractAdapterEntry() {
            AdapterEntry retVal = new AdapterEntry(fullyQualifiedName, parentName, implementedInterfaces, constructable,
                    annotationValues);
            //We clean up our own list when we're done.
            fullyQualifiedName = null;
            parentName = null;
            implementedInterfaces = null;
            constructable = false;
            annotationValues = null;
            return retVal;
        }

        @Override
        public void visit(int version, int access, String name, String signature, final String superName,
                final String[] interfaces) {
            fullyQualifiedName = name;
            // Leaving Object out keeps parentName null at the root of every chain, which ends the
            // walk in adapterVersionClass.
            if (StringUtils.isNotEmpty(superName) && !"java/lang/Object".equals(superName)) {
                parentName = superName;
            }
            // Left null when the class declares no interfaces.
            if (interfaces != null && interfaces.length > 0) {
                implementedInterfaces = Lists.newArrayList(interfaces);
            }
            constructable = calculateConstructable(access);
        }

        @Override
        public void visitSource(String source, String debug) {
            //Do Nothing
        }

        @Override
        public void visitOuterClass(String owner, String name, String desc) {
            //Do Nothing
        }

        /**
         * The argument is a type descriptor. Example: Lcom/x/Ann; is trimmed to com/x/Ann.
         */
        @Override
        public AnnotationVisitor visitAnnotation(String name, boolean visible) {
            int originalLen = name.length();
            int start = name.startsWith("L") ? 1 : 0;
            int end = name.endsWith(";") ? originalLen - 1 : originalLen;
            String annotationName = name.substring(start, end);
            adapterAnnotationVisitor.start(annotationName);
            return adapterAnnotationVisitor;
        }

        @Override
        public void visitAttribute(Attribute attribute) {
            //Do Nothing
        }

        @Override
        public void visitInnerClass(String name, String outerName, String innerName, int access) {
            //Do nothing
        }

        @Override
        public FieldVisitor visitField(int access, String name, String desc, String signature, Object value) {
            // Do Nothing
            return null;
        }

        @Override
        public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
            // Do Nothing
            return null;
        }

        @Override
        public void visitEnd() {
            //Do nothing
        }

        //Package protected
        void addAnnotation(AnnotationValue annotationValue) {
            if (annotationValues == null) {
                annotationValues = new ArrayList<>();
            }
            annotationValues.add(annotationValue);
        }

        /**
         * A class must be public, not abstract and not an interface before newInstance can create
         * it.
         */
        private boolean calculateConstructable(int access) {
            boolean isPublic = (access & Opcodes.ACC_PUBLIC) == Opcodes.ACC_PUBLIC;
            boolean isAbstract = (access & Opcodes.ACC_ABSTRACT) == Opcodes.ACC_ABSTRACT;
            boolean isInterface = (access & Opcodes.ACC_INTERFACE) == Opcodes.ACC_INTERFACE;
            return isPublic && !isAbstract && !isInterface;
        }

    }

    /**
     * One instance is reused for every annotation of every class. start sets the annotation name
     * that visitEnd prefixes to each member.
     */
    private static class AdapterAnnotationVisitor extends AnnotationVisitor {

        final AdapterVisitor adapterVisitor;
        String currAnnotation;
        final ArrayList<Pair<String, String>> annotationValues = new ArrayList<>(20);

        private AdapterAnnotationVisitor(AdapterVisitor adapterVisitor) {
            super(Opcodes.ASM9);
            this.adapterVisitor = adapterVisitor;
        }

        public void start(String annotationName) {
            currAnnotation = annotationName;
        }

        /**
         * Nested annotations and arrays are swallowed. Only plain member values are kept.
         */
        @Override
        public AnnotationVisitor visitAnnotation(String name, String desc) {
            return NULL_ANNOTATION_VISITOR;
        }

        @Override
        public AnnotationVisitor visitArray(String name) {
            return NULL_ANNOTATION_VISITOR;
        }

        @Override
        public void visit(String name, Object value) {
            // ASM passes primitive, String or Type values here, so toString gives a readable form.
            // Enum members go to visitEnum and are dropped.
            annotationValues.add(new Pair<>(name, value.toString()));
        }

        @Override
        public void visitEnum(String name, String desc, String value) {
            //Do nothing
        }

        @Override
        public void visitEnd() {
            for (Pair<String, String> annotationValue : annotationValues) {
                // Example: member value on com/x/Ann is recorded as com/x/Ann.value.
                String annotationValueName = currAnnotation + "." + annotationValue.getFirst();
                adapterVisitor.addAnnotation(new AnnotationValue(annotationValueName, annotationValue.getSecond()));
            }
            // Clearing the buffer keeps the next annotation's members from being mixed into this
            // one.
            annotationValues.clear();
        }
    }

    /**
     * Returns itself for nested structures, so annotations of any depth are consumed without being
     * recorded.
     */
    private static class NullAnnotationVisitor extends AnnotationVisitor {

        public NullAnnotationVisitor() {
            super(Opcodes.ASM9);
        }

        @Override
        public AnnotationVisitor visitAnnotation(String name, String desc) {
            return this;
        }

        @Override
        public AnnotationVisitor visitArray(String name) {
            return this;
        }

        @Override
        public void visit(String name, Object value) {
            //Do nothing
        }

        @Override
        public void visitEnum(String name, String desc, String value) {
            //Do nothing
        }

        @Override
        public void visitEnd() {
            //Do nothing
        }
    }
}
