// kotlin-android-extensions and kotlin-parcelize-compiler 1.9.22 are built for the shaded embeddable
// compiler, while kotlin-maven-plugin runs the unshaded one: remap their org/jetbrains/kotlin/com/intellij
// references to com/intellij. Since Kotlin 1.8 the android-extensions registrar also reports a "no longer
// supported" error first; that report is made a no-op.
import org.objectweb.asm.*
import org.objectweb.asm.commons.*
import java.util.zip.*

def dir = new File(project.build.directory, "kotlin-plugins")
["kotlin-android-extensions", "kotlin-parcelize-compiler"].each { artifact ->
    def input = new File(dir, "${artifact}-${project.properties['kotlin.version']}.jar")
    def output = new File(dir, "${artifact}-unshaded.jar")
    def remapper = new Remapper() {
        String map(String name) {
            name.startsWith("org/jetbrains/kotlin/com/intellij/") ? name.substring("org/jetbrains/kotlin/".length()) : name
        }
    }
    def zin = new ZipFile(input)
    def zout = new ZipOutputStream(new FileOutputStream(output))
    zin.entries().each { e ->
        if (e.isDirectory()) return
        byte[] data = zin.getInputStream(e).bytes
        if (e.name.endsWith(".class")) {
            def reader = new ClassReader(data)
            def writer = new ClassWriter(ClassWriter.COMPUTE_MAXS)
            ClassVisitor cv = new ClassRemapper(writer, remapper)
            if (e.name == 'org/jetbrains/kotlin/android/synthetic/AndroidComponentRegistrar$Companion.class') {
                cv = new ClassVisitor(Opcodes.ASM9, cv) {
                    MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                        def mv = super.visitMethod(access, name, desc, sig, ex)
                        if (name != "reportRemovedError") return mv
                        return new MethodVisitor(Opcodes.ASM9, null) {
                            void visitCode() {
                                mv.visitCode()
                                mv.visitInsn(Opcodes.RETURN)
                                mv.visitMaxs(0, 0)
                                mv.visitEnd()
                            }
                        }
                    }
                }
            }
            reader.accept(cv, 0)
            data = writer.toByteArray()
        }
        zout.putNextEntry(new ZipEntry(e.name))
        zout.write(data)
        zout.closeEntry()
    }
    zout.close()
    zin.close()
}
