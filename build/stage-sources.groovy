// Builds target/staged-src: a tree of symbolic links to every .kt/.java under src/main/java (and stubs/)
// that no pattern of build/excluded-sources.txt matches, and makes it the compile source root,
// so kotlinc and javac see exactly the same files. stubs/server (the stand-in for the app's servers)
// is no part of the app: it is a test source root, its data files test resources.
import java.nio.file.*
import java.util.regex.Pattern

def base = project.basedir.toPath()
def target = Paths.get(project.build.directory)
def staged = target.resolve('staged-src')
def roots = [base.resolve('src/main/java'), base.resolve('stubs')].findAll { Files.isDirectory(it) }
def server = base.resolve('stubs/server')

def toRegex = { String glob ->
    def sb = new StringBuilder()
    for (int i = 0; i < glob.length(); i++) {
        char c = glob.charAt(i)
        if (c == '*' as char) {
            if (i + 1 < glob.length() && glob.charAt(i + 1) == '*' as char) { sb.append('.*'); i++ }
            else sb.append('[^/]*')
        } else if (c == '?' as char) sb.append('[^/]')
        else sb.append(Pattern.quote(String.valueOf(c)))
    }
    sb.toString()
}
def patterns = []
def list = base.resolve('build/excluded-sources.txt')
if (Files.exists(list)) {
    list.toFile().eachLine('UTF-8') { raw ->
        def line = raw.replaceAll(/#.*/, '').trim()
        if (!line) return
        patterns << Pattern.compile(line.endsWith('/') ? toRegex(line) + '.*' : toRegex(line))
    }
}

def wanted = [:] as LinkedHashMap<String, Path>
int excluded = 0
roots.each { root ->
    Files.walk(root).withCloseable { s ->
        s.filter { Files.isRegularFile(it) && !it.startsWith(server) && (it.toString().endsWith('.kt') || it.toString().endsWith('.java')) }.forEach { f ->
            def rel = root.relativize(f).toString().replace('\\', '/')
            if (root.fileName.toString() == 'java' && patterns.any { it.matcher(rel).matches() }) { excluded++; return }
            wanted[rel] = f.toAbsolutePath()
        }
    }
}

// The EventBus indexes (generated code, committed) name subscriber and event classes of every part.
// Until all of those compile, each index is staged as a filtered copy (even while its own line in
// build/excluded-sources.txt keeps the original out) that drops the entries and imports naming an own
// class that is not in the build. Once every class they name is in, the copy equals the original
// and a plain link is staged: a no-op.
def declOf = [:]  // each file's declarations, read once
def declIn = { Collection<Path> files ->
    def set = new HashSet<String>()
    files.each { f ->
        def d = declOf[f]
        if (d == null) {
            d = []
            def text = f.toFile().getText('UTF-8')
            def pm = text =~ /(?m)^\s*package\s+([\w.]+)/
            def pkg = pm.find() ? pm.group(1) : ''
            def dm = text =~ /\b(?:class|interface|object|typealias)\s+([A-Z]\w*)/
            while (dm.find()) d << (pkg + ' ' + dm.group(1))
            declOf[f] = d
        }
        set.addAll(d)
    }
    set
}
def allFiles = []
roots.each { root ->
    Files.walk(root).withCloseable { s ->
        s.filter { Files.isRegularFile(it) && !it.startsWith(server) && (it.toString().endsWith('.kt') || it.toString().endsWith('.java')) }.forEach { allFiles << it }
    }
}
def indexes = allFiles.findAll { it.toString().endsWith('.java') && it.toFile().getText('UTF-8').contains('implements SubscriberInfoIndex') }
def generated = [:] as LinkedHashMap<String, String>
if (indexes) {
    def declaredAll = declIn(allFiles)
    def declaredIn = declIn(wanted.values() + indexes)
    // an own class is one under the first two package names of a package of src/main/java
    def src = base.resolve('src/main/java')
    def rootOf = { String pkg -> pkg.split('\\.').take(2).join('.') }
    def ownRoots = declIn(allFiles.findAll { it.startsWith(src) }).collect { rootOf(it.split(' ')[0]) } as HashSet
    // true when the class is in the build or is no own class (a library's)
    def present = { String fqn ->
        def segs = fqn.split('\\.') as List
        int i = segs.findIndexOf { Character.isUpperCase(it.charAt(0)) }
        if (i < 0) return true
        def pkg = segs[0..<i].join('.')
        def names = segs[i..-1]
        if (names.every { declaredIn.contains(pkg + ' ' + it) }) return true
        !(ownRoots.contains(rootOf(pkg)) || declaredAll.contains(pkg + ' ' + names[0]))
    }
    indexes.each { f ->
        def root = roots.find { f.startsWith(it) }
        def rel = root.relativize(f).toString().replace('\\', '/')
        def text = f.toFile().getText('UTF-8')
        def pm = text =~ /(?m)^\s*package\s+([\w.]+)/
        def pkg = pm.find() ? pm.group(1) : ''
        def imports = [:]
        (text =~ /(?m)^import\s+([\w.]+)\.(\w+);/).each { all, p, n -> imports[n] = p + '.' + n }
        def resolve = { String ref ->
            if (ref.contains('.')) return ref
            if (imports[ref]) return imports[ref]
            declaredAll.contains(pkg + ' ' + ref) ? pkg + '.' + ref : 'java.lang.' + ref
        }
        def out = new StringBuilder()
        def block = null
        boolean keep = true
        int methods = 0
        text.eachLine { line ->
            def im = line =~ /^import\s+([\w.]+);/
            if (im.find()) { if (present(im.group(1))) out << line << '\n'; return }
            def bm = line =~ /^\s*\w+\(new SimpleSubscriberInfo\(([\w.]+)\.class/
            if (block == null && bm.find()) { block = new StringBuilder(); keep = present(resolve(bm.group(1))); methods = 0 }
            if (block == null) { out << line << '\n'; return }
            def mm = line =~ /new SubscriberMethodInfo\("\w+",\s*([\w.]+)\.class/
            if (mm.find()) {
                if (present(resolve(mm.group(1)))) { block << line << '\n'; methods++ }
            } else block << line << '\n'
            if (line ==~ /^\s*}\)\);\s*$/) {
                if (keep && methods > 0) out << block
                block = null
            }
        }
        def filtered = out.toString()
        if (filtered == text || filtered == text + '\n') wanted[rel] = f.toAbsolutePath()
        else { wanted.remove(rel); generated[rel] = filtered }
    }
}

boolean removed = false
if (Files.isDirectory(staged)) {
    def stale = []
    Files.walk(staged).withCloseable { s ->
        s.filter { Files.isSymbolicLink(it) || Files.isRegularFile(it) }.forEach { l ->
            def rel = staged.relativize(l).toString().replace('\\', '/')
            if (Files.isSymbolicLink(l) ? wanted[rel] != Files.readSymbolicLink(l) : !generated.containsKey(rel)) stale << l
        }
    }
    stale.each { Files.delete(it) }
    removed = !stale.isEmpty()
}
wanted.each { rel, f ->
    def l = staged.resolve(rel)
    if (!Files.isSymbolicLink(l)) {
        Files.createDirectories(l.parent)
        Files.createSymbolicLink(l, f)
    }
}
generated.each { rel, text ->
    def l = staged.resolve(rel)
    if (!Files.exists(l) || l.toFile().getText('UTF-8') != text) {
        Files.createDirectories(l.parent)
        l.toFile().setText(text, 'UTF-8')
    }
}
// classes of files that left the build must not stay behind for others to compile against
if (removed) {
    def classes = target.resolve('classes').toFile()
    if (classes.exists()) classes.deleteDir()
    def marker = target.resolve('kotlin-ic').toFile()
    if (marker.exists()) marker.deleteDir()
}
project.compileSourceRoots.removeAll { it == base.resolve('src/main/java').toString() }
project.addCompileSourceRoot(staged.toString())
if (Files.isDirectory(server)) {
    project.addTestCompileSourceRoot(server.toString())
    def data = new org.apache.maven.model.Resource()
    data.directory = server.toString()
    data.excludes = ['**/*.java', '**/*.kt']
    project.addTestResource(data)
}
log.info("Staged ${wanted.size()} sources and ${generated.size()} filtered EventBus indexes in ${staged} (${excluded} excluded by build/excluded-sources.txt)")
