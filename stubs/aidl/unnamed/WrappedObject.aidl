// Stand-in for the services library's object wrapper: a Binder interface with no methods.
package unnamed;

interface WrappedObject {
}
