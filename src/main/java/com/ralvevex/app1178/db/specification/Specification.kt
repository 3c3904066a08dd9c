/*
 * An empty marker type shared by query specifications such as RealmSpecification.
 */
package com.ralvevex.app1178.db.specification

interface Specification
